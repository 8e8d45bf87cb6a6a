/*
 * Carries one set of contact details as ten independent strings: address, phone, fax, email,
 * website and five social-network links. Every accessor reads or writes a single field with no
 * checking or conversion, so any value, null included, passes through as given.
 */
package ids.undp.models;

public class Contact {

	/**
	 * All ten fields stay null until their setter runs, so code that builds text from them must
	 * handle missing entries.
	 */
	private String Address;
	private String Phone;
	private String Fax;
	private String Email;
	private String Website;
	private String FacebookLink;
	private String TwitterLink;
	private String LinkedIn;
	private String YoutubeLink;
	private String InstagramLink;

	public String getInstagramLink() {
		return InstagramLink;
	}

	public void setInstagramLink(String instagramLink) {
		InstagramLink = instagramLink;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String website) {
		Website = website;
	}

	public String getFax() {
		return Fax;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	public String getFacebookLink() {
		return FacebookLink;
	}

	public void setFacebookLink(String facebookLink) {
		FacebookLink = facebookLink;
	}

	public String getTwitterLink() {
		return TwitterLink;
	}

	public void setTwitterLink(String twitterLink) {
		TwitterLink = twitterLink;
	}

	public String getLinkedIn() {
		return LinkedIn;
	}

	public void setLinkedIn(String linkedIn) {
		LinkedIn = linkedIn;
	}

	public String getYoutubeLink() {
		return YoutubeLink;
	}

	public void setYoutubeLink(String youtubeLink) {
		YoutubeLink = youtubeLink;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

}
