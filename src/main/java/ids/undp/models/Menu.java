/*
 * Represents a menu node with ids, priority, parent id, label, paired names, details, summaries,
 * link and flags, and can hold a list of child nodes. It implements Parcelable: writeToParcel
 * writes its fields in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR calls that constructor when Android unpacks the object.
 */
package ids.undp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Menu implements Parcelable{

	private String ShowInDrawer;
	private int Id;
	private int Priority;
	/**
	 * ParentId refers to another node's Id. Nothing here builds the tree; allChildrenMenus is
	 * filled only through setAllChildrenMenus.
	 */
	private int ParentId;
	private String Label;
	private String NameEn;
	private String NameAr;
	private String DetailsEn;
	private String DetailsAr;
	private String SummaryEn;
	private String SummaryAr;
	private String Link;
	private boolean Published;

	/**
	 * isLastOne and isTitle change only through their setters and start false.
	 */
	private  boolean isLastOne;
	private boolean isTitle;

	public boolean isLastOne() {
		return isLastOne;
	}

	public void setLastOne(boolean lastOne) {
		isLastOne = lastOne;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public void setTitle(boolean title) {
		isTitle = title;
	}

	/**
	 * Starts null rather than as an empty list, so getAllChildrenMenus can return null and callers
	 * must check before iterating.
	 */
	private ArrayList<Menu> allChildrenMenus;

	public Menu() {

	}

	public String getShowInDrawer() {
		return ShowInDrawer;
	}

	public void setShowInDrawer(String showInDrawer) {
		ShowInDrawer = showInDrawer;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getPriority() {
		return Priority;
	}

	public void setPriority(int priority) {
		Priority = priority;
	}

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}

	public String getLabel() {
		return Label;
	}

	public void setLabel(String label) {
		Label = label;
	}

	public String getNameEn() {
		return NameEn;
	}

	public void setNameEn(String nameEn) {
		NameEn = nameEn;
	}

	public String getNameAr() {
		return NameAr;
	}

	public void setNameAr(String nameAr) {
		NameAr = nameAr;
	}

	public String getDetailsEn() {
		return DetailsEn;
	}

	public void setDetailsEn(String detailsEn) {
		DetailsEn = detailsEn;
	}

	public String getDetailsAr() {
		return DetailsAr;
	}

	public void setDetailsAr(String detailsAr) {
		DetailsAr = detailsAr;
	}

	public String getSummaryEn() {
		return SummaryEn;
	}

	public void setSummaryEn(String summaryEn) {
		SummaryEn = summaryEn;
	}

	public String getSummaryAr() {
		return SummaryAr;
	}

	public void setSummaryAr(String summaryAr) {
		SummaryAr = summaryAr;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public boolean isPublished() {
		return Published;
	}

	public void setPublished(boolean published) {
		Published = published;
	}

	public ArrayList<Menu> getAllChildrenMenus() {
		return allChildrenMenus;
	}

	public void setAllChildrenMenus(ArrayList<Menu> allChildrenMenus) {
		this.allChildrenMenus = allChildrenMenus;
	}

	/**
	 * Android uses CREATOR to rebuild instances: createFromParcel delegates to the Parcel
	 * constructor, and newArray allocates an empty typed array of the requested size.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public Menu createFromParcel(Parcel in) {
			return new Menu(in);
		}

		@Override
		public Menu[] newArray(int size) {
			return new Menu[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes three ints, then eight strings. The Parcel constructor must read the same types in
	 * the same order, because a parcel carries no field names and any mismatch shifts every later
	 * value.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(Id);
		parcel.writeInt(Priority);
		parcel.writeInt(ParentId);
		parcel.writeString(Label);
		parcel.writeString(NameEn);
		parcel.writeString(NameAr);
		parcel.writeString(DetailsEn);
		parcel.writeString(DetailsAr);
		parcel.writeString(SummaryEn);
		parcel.writeString(SummaryAr);
		parcel.writeString(Link);
	}

	public Menu(Parcel in) {
		Id = in.readInt();
		Priority = in.readInt();
		ParentId = in.readInt();
		Label = in.readString();
		NameEn = in.readString();
		NameAr = in.readString();
		DetailsEn = in.readString();
		DetailsAr = in.readString();
		SummaryEn = in.readString();
		SummaryAr = in.readString();
		Link = in.readString();
	}
}
