/*
 * Models one news entry: id, title, texts, link, category, home-page flag, publish date, type,
 * share URL and a list of MediaItem pictures, and parcels all of them. writeToParcel and the
 * Parcel constructor handle the same eleven values in the same order, and CREATOR ties that
 * constructor to Android's unparcelling.
 */
package ids.undp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewsItem implements Parcelable {

	private int newId;
	private String Title;
	private String Summary;
	private String Description;
	private String PermaLink;
	private Category category;
	private boolean isHomePage;
	private String publishDate;
	private String type;
	private String shareUrl;
	/**
	 * Initialised empty so that the Parcel constructor can append into it with readList. It also
	 * means getPictures returns a list even when setPictures was never called.
	 */
	private List<MediaItem> pictures = new ArrayList<>();

	public NewsItem() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getNewId() {
		return newId;
	}

	public void setNewId(int newId) {
		this.newId = newId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getPermaLink() {
		return PermaLink;
	}

	public void setPermaLink(String permaLink) {
		PermaLink = permaLink;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public boolean isHomePage() {
		return isHomePage;
	}

	public void setHomePage(boolean homePage) {
		isHomePage = homePage;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public List<MediaItem> getPictures() {
		return pictures;
	}

	public void setPictures(List<MediaItem> pictures) {
		this.pictures = pictures;
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public NewsItem createFromParcel(Parcel in) {
			return new NewsItem(in);
		}

		@Override
		public NewsItem[] newArray(int size) {
			return new NewsItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(newId);
		parcel.writeString(Title);
		parcel.writeString(Summary);
		parcel.writeString(Description);
		parcel.writeString(PermaLink);
		// writeParcelable records the category's class name along with its data, which lets
		// readParcelable recreate it. A null category comes back as null.
		parcel.writeParcelable(category, i);
		// The flag is sent as a byte, 1 for true and 0 for false. The reader treats any nonzero
		// byte as true.
		parcel.writeByte((byte) (isHomePage ? 1 : 0));
		parcel.writeString(publishDate);
		parcel.writeString(type);
		parcel.writeString(shareUrl);
		parcel.writeList(pictures);
	}

	public NewsItem(Parcel in) {
		newId = in.readInt();
		Title = in.readString();
		Summary = in.readString();
		Description = in.readString();
		PermaLink = in.readString();
		// Passing NewsItem's class loader lets Android load the Category and MediaItem classes
		// named in the parcel.
		category = in.readParcelable(getClass().getClassLoader());
		isHomePage = in.readByte() != 0;
		publishDate = in.readString();
		type = in.readString();
		shareUrl = in.readString();
		in.readList(pictures, getClass().getClassLoader());
	}

	/**
	 * Prints only the title and id, e.g. NewsItem{Title='X', newId=7}, and leaves every other
	 * field out.
	 */
	@Override
	public String toString() {
		return "NewsItem{" +
				"Title='" + Title + '\'' +
				", newId=" + newId +
				'}';
	}

}
