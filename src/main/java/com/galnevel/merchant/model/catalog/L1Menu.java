package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog and the lists start non-null, so a key missing from the JSON leaves an empty value
 * rather than null. The setters still accept null.
 */
public class L1Menu {

	@Expose
	private Catalog Catalog = new Catalog();
	/**
	 * The JSON key is "children", not the field name. The other fields bind by their own
	 * capitalized names.
	 */
	@Expose
	@SerializedName(value = "children")
	private List<L2Menu> L2Menus_ = new ArrayList<L2Menu>();
	@Expose
	private List<Item> Item = new ArrayList<Item>();
	@Expose
	private List<Photo> Photo = new ArrayList<Photo>();

	/**
	 * 
	 * @return The Catalog
	 */
	public Catalog getCatalog() {
		return Catalog;
	}

	/**
	 * 
	 * @return The Item
	 */
	public List<Item> getItem() {
		return Item;
	}

	/**
	 * 
	 * @return The L2Menus
	 */
	public List<L2Menu> getL2Menus() {
		return L2Menus_;
	}

	/**
	 * 
	 * @return The Photo
	 */
	public List<Photo> getPhoto() {
		return Photo;
	}

	/**
	 * 
	 * @param Catalog
	 *            The Catalog
	 */
	public void setCatalog(Catalog Catalog) {
		this.Catalog = Catalog;
	}

	/**
	 * 
	 * @param Item
	 *            The Item
	 */
	public void setItem(List<Item> Item) {
		this.Item = Item;
	}

	/**
	 * 
	 * @param L2Menus
	 *            The L2Menus
	 */
	public void setL2Menus(List<L2Menu> L2Menus) {
		this.L2Menus_ = L2Menus;
	}

	/**
	 * 
	 * @param Photo
	 *            The Photo
	 */
	public void setPhoto(List<Photo> Photo) {
		this.Photo = Photo;
	}

}
