/*
 * Lets an implementing class report an int type code through getType.
 */
package com.galnevel.merchant.model;

public interface ITypeData {

	public int getType();
}
