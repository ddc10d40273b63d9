package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog and the lists start non-null, so a key missing from the JSON leaves them empty instead
 * of null.
 */
public class L2Menu {

	private boolean hidden = false;

	@Expose
	private Catalog Catalog = new Catalog();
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
	 * @return The Photo
	 */
	public List<Photo> getPhoto() {
		return Photo;
	}

	/**
	 * @return the hidden
	 */
	public boolean isHidden() {
		return hidden;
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
	 * @param hidden
	 *            the hidden to set
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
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
	 * @param Photo
	 *            The Photo
	 */
	public void setPhoto(List<Photo> Photo) {
		this.Photo = Photo;
	}

}
