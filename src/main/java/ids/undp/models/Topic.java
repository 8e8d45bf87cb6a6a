package ids.undp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A topic, with its children when it comes from the topic tree. isSelected is not from the server:
 * it marks the rows picked on the data visualization screens.
 */
public class Topic implements Parcelable {

	private int Id;
	private int Priority;
	private String Name;
	private String NameAr;
	private String Description;
	private String DescriptionAr;
	private String Abbreviation;
	private String MobileIconURL;
	private String WebsiteLink;
	private String Color;
	private String ColorRGB;
	private Parent parent;
	/**
	 * Starts empty, so a topic with no "Children" (flat lists, the fourth level) has size 0.
	 */
	private ArrayList<Topic> allChildrenTopics = new ArrayList<>();
	private boolean isSelected;

	public Topic() {
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setPriority(int priority) {
		Priority = priority;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNameAr() {
		return NameAr;
	}

	public void setNameAr(String nameAr) {
		NameAr = nameAr;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getDescriptionAr() {
		return DescriptionAr;
	}

	public void setDescriptionAr(String descriptionAr) {
		DescriptionAr = descriptionAr;
	}

	public void setAbbreviation(String abbreviation) {
		Abbreviation = abbreviation;
	}

	public String getMobileIconURL() {
		return MobileIconURL;
	}

	public void setMobileIconURL(String mobileIconURL) {
		MobileIconURL = mobileIconURL;
	}

	public void setWebsiteLink(String websiteLink) {
		WebsiteLink = websiteLink;
	}

	public void setColor(String color) {
		Color = color;
	}

	public void setColorRGB(String colorRGB) {
		ColorRGB = colorRGB;
	}

	public void setParent(Parent parent) {
		this.parent = parent;
	}

	public ArrayList<Topic> getAllChildrenTopics() {
		return allChildrenTopics;
	}

	public void setAllChildrenTopics(ArrayList<Topic> allChildrenTopics) {
		this.allChildrenTopics = allChildrenTopics;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Topic createFromParcel(Parcel in) {
			return new Topic(in);
		}

		@Override
		public Topic[] newArray(int size) {
			return new Topic[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes only Id, the names, the descriptions and the icon. The other fields, the parent and
	 * the children are not written, so after a parcel round trip they come back null, false or
	 * empty.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(Id);
		parcel.writeString(Name);
		parcel.writeString(NameAr);
		parcel.writeString(Description);
		parcel.writeString(DescriptionAr);
		parcel.writeString(MobileIconURL);
	}

	public Topic(Parcel in) {
		Id = in.readInt();
		Name = in.readString();
		NameAr = in.readString();
		Description = in.readString();
		DescriptionAr = in.readString();
		MobileIconURL = in.readString();
	}
}
