package com.pridaza.data.tableview;

/**
 * A very basic implementation of a {@link IListItem}, holding an optional drawable id, a title, a subtitle and a
 * color.
 */
public class BasicItem implements IListItem {

	/**
	 * -1 means no drawable and no color. The value -1 can also be a real color value, which this
	 * field cannot tell apart from the default.
	 */
	private int mDrawable = -1;
	private int mColor = -1;
	private String mTitle;
	private String mSubtitle;
	private String iconURl;
	private String rightSubtitle;
	private String unRead;

	/**
	 * Items can be clicked by default; only the three-argument constructor with a boolean flag, or
	 * setClickable, can turn this off.
	 */
	private boolean mClickable = true;

	/**
	 * Construct a new instance of {@link BasicItem} without a drawable.
	 * 
	 * @param _title The title
	 * @param _subtitle The subtitle
	 */
	public BasicItem(String _title, String _subtitle) {
		mTitle = _title;
		mSubtitle = _subtitle;
	}
	public BasicItem(String _title) {
		mTitle = _title;
	}
	public BasicItem(int _drawable, String _title) {
		mDrawable = _drawable;
		mTitle = _title;
	}

	/**
	 * Construct a new instance of {@link BasicItem} with a drawable.
	 * 
	 * @param _drawable The id of a drawable
	 * @param _title The title
	 * @param _subtitle The subtitle
	 */
	public BasicItem(int _drawable, String _title, String _subtitle) {
		mDrawable = _drawable;
		mTitle = _title;
		mSubtitle = _subtitle;
	}

	/**
	 * Construct a new instance of {@link BasicItem} with a drawable and a color.
	 * 
	 * @param _drawable The id of a drawable
	 * @param _title The title
	 * @param _subtitle The subtitle
	 * @param _color The color
	 */
	public BasicItem(int _drawable, String _title, String _subtitle, int _color) {
		mDrawable = _drawable;
		mTitle = _title;
		mSubtitle = _subtitle;
		mColor = _color;
	}

	/**
	 * No drawable is given here, so mDrawable stays -1 while the color is set.
	 */
	public BasicItem(String _title, String _subtitle, int _color) {
		mTitle = _title;
		mSubtitle = _subtitle;
		mColor = _color;
	}

	public BasicItem(String _title, String _subtitle, boolean _clickable) {
		mTitle = _title;
		mSubtitle = _subtitle;
		mClickable = _clickable;
	}

	/**
	 * Return the id of the drawable associated with this {@link BasicItem}.
	 * 
	 * @return The id of the drawable associated with this {@link BasicItem}, or -1 if none
	 */
	public int getDrawable() {
		return mDrawable;
	}

	/**
	 * Set the drawable associated with this {@link BasicItem}.
	 * 
	 * @param _drawableId The id of the drawable associated with this {@link BasicItem}
	 */
	public void setDrawable(int _drawableId) {
		mDrawable = _drawableId;
	}

	/**
	 * Return the title {@link String} for this {@link BasicItem}.
	 * 
	 * @return The title {@link String} for this {@link BasicItem}
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * Set the title {@link String} for this {@link BasicItem}.
	 * 
	 * @param _summary The title {@link String} for this {@link BasicItem}
	 */
	public void setTitle(String _summary) {
		mTitle = _summary;
	}

	/**
	 * Return the subtitle {@link String} for this {@link BasicItem}.
	 * 
	 * @return The subtitle {@link String} for this {@link BasicItem}
	 */
	public String getSubtitle() {
		return mSubtitle;
	}

	/**
	 * Set the subtitle {@link String} for this {@link BasicItem}.
	 * 
	 * @param _title The subtitle {@link String} for this {@link BasicItem}
	 */
	public void setSubtitle(String _title) {
		mSubtitle = _title;
	}

	@Override
	public boolean isClickable() {
		return mClickable;
	}

	@Override
	public void setClickable(boolean _clickable) {
		mClickable = _clickable;
	}
	
	public int getColor() {
		return mColor;
	}
	
	public void setColor(int mColor) {
		this.mColor = mColor;
	}
	/**
	 * Icon URL, right-hand subtitle and unread marker are set only through these setters and are
	 * null until then.
	 */
	public String getIconURl() {
		return iconURl;
	}
	public void setIconURl(String iconURl) {
		this.iconURl = iconURl;
	}
	public String getUnRead() {
		return unRead;
	}
	public void setUnRead(String unRead) {
		this.unRead = unRead;
	}
	public String getRightSubtitle() {
		return rightSubtitle;
	}
	public void setRightSubtitle(String rightSubtitle) {
		this.rightSubtitle = rightSubtitle;
	}
}
