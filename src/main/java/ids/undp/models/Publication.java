package ids.undp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ids.undp.MyApplication;

/**
 * Publication. publishDate is already formatted for display ("" when the server's date could not
 * be read).
 */
public class Publication implements Parcelable {

	private int Id;
	private int TypeId;
	private String Title;
	private String Summary;
	private String Text;
	private String publishDate;
	/**
	 * Both lists start empty, and the Parcel constructor relies on this because readList appends
	 * into them.
	 */
	private ArrayList<Author> allAuthors = new ArrayList<>();
	private ArrayList<MediaItem> allPictures = new ArrayList<>();

	public Publication() {
	}

	public void setId(int id) {
		Id = id;
	}

	public void setTypeId(int typeId) {
		TypeId = typeId;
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

	public void setText(String text) {
		Text = text;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public ArrayList<Author> getAllAuthors() {
		return allAuthors;
	}

	public void setAllAuthors(ArrayList<Author> allAuthors) {
		this.allAuthors = allAuthors;
	}

	public ArrayList<MediaItem> getAllPictures() {
		return allPictures;
	}

	public void setAllPictures(ArrayList<MediaItem> allPictures) {
		this.allPictures = allPictures;
	}

	/**
	 * The authors' names in the current language (NameEn when MyApplication.lang is "en", NameAr
	 * otherwise), joined by ", ". Returns "" when there are none, never null.
	 */
	public String getAuthorsNames(ArrayList<Author> authors) {
		StringBuilder names = new StringBuilder();
		for (Author author : authors) {
			if (names.length() > 0)
				names.append(", ");
			names.append(MyApplication.lang.equals("en") ? author.getNameEn() : author.getNameAr());
		}
		return names.toString();
	}

	public String getAuthorsItemNames() {
		return getAuthorsNames(allAuthors);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Publication createFromParcel(Parcel in) {
			return new Publication(in);
		}

		@Override
		public Publication[] newArray(int size) {
			return new Publication[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Id, TypeId and Text are not written, so after a parcel round trip they come back 0 or null.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(Title);
		parcel.writeString(Summary);
		parcel.writeString(publishDate);
		parcel.writeList(allAuthors);
		parcel.writeList(allPictures);
	}

	public Publication(Parcel in) {
		Title = in.readString();
		Summary = in.readString();
		publishDate = in.readString();
		in.readList(allAuthors, getClass().getClassLoader());
		in.readList(allPictures, getClass().getClassLoader());
	}
}
