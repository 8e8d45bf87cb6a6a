/*
 * Describes one country: ids, paired names and texts, a colour, links, a flag image, per-year
 * summaries and profile PDF links, an Infographic and a UI selection flag. Each accessor stores or
 * returns its field as is. Only toString has logic: it picks the display name from the language
 * held in the shared MyApplication.lang.
 */
package ids.undp.models;

import ids.undp.MyApplication;

public class Country {

	/**
	 * Id and Priority are primitive ints, so an unset value reads as 0 rather than null, and 0
	 * cannot be told apart from a missing value.
	 */
	private int Id;
	private int Priority;
	private String Name;
	private String NameAr;
	/**
	 * Like Name and NameAr, each text comes as a pair, one unsuffixed and one with an Ar suffix.
	 * Nothing here links the two, so each must be set separately for both languages to have a
	 * value.
	 */
	private String Description;
	private String DescriptionAr;
	private String Summary;
	private String SummaryAr;
	/**
	 * ColorRgb is kept as text and this class never parses it, so its format is whatever the
	 * source supplies and a reader must validate it before use.
	 */
	private String ColorRgb;
	private String WebsiteLink;
	private String Code;
	private String FlagUrl;
	/**
	 * Profile PDF links are stored per year, each with an Ar twin. Adding a year means new fields
	 * and accessors, since there is no collection or year-keyed lookup.
	 */
	private String CountryProfile2017Pdf;
	private String CountryProfile2017PdfAr;
	private String CountryProfile2016Pdf;
	private String CountryProfile2016PdfAr;
	/**
	 * The Android and Reading profile links and the reading summaries sit beside the yearly fields
	 * with no ordering between them. Nothing in this class chooses which one applies.
	 */
	private String AndroidCountryProfilePdf;
	private String AndroidCountryProfilePdfAr;
	private String CountryProfileReadingPdf;
	private String CountryProfileReadingPdfAr;
	private String ReadingSummary;
	private String ReadingSummaryAr;
	private String Summary2019En;
	private String Summary2019Ar;
	private String CountryProfile2019Pdf;
	private String CountryProfile2019PdfAr;
	private String Summary2020En;
	private String Summary2020Ar;
	private String CountryProfile2020Pdf;
	private String CountryProfile2020PdfAr;
	/**
	 * No constants for type are declared here, so its values mean whatever callers assign. Unset,
	 * it reads 0.
	 */
	private int type;
	public String getCountryProfile2020Pdf() {
		return CountryProfile2020Pdf;
	}

	public void setCountryProfile2020Pdf(String countryProfile2020Pdf) {
		CountryProfile2020Pdf = countryProfile2020Pdf;
	}

	public String getCountryProfile2020PdfAr() {
		return CountryProfile2020PdfAr;
	}

	public void setCountryProfile2020PdfAr(String countryProfile2020PdfAr) {
		CountryProfile2020PdfAr = countryProfile2020PdfAr;
	}

	public String getSummary2020En() {
		return Summary2020En;
	}

	public void setSummary2020En(String summary2020En) {
		Summary2020En = summary2020En;
	}

	public String getSummary2020Ar() {
		return Summary2020Ar;
	}

	public void setSummary2020Ar(String summary2020Ar) {
		Summary2020Ar = summary2020Ar;
	}

	public String getCountryProfile2019Pdf() {
		return CountryProfile2019Pdf;
	}

	public void setCountryProfile2019Pdf(String countryProfile2019Pdf) {
		CountryProfile2019Pdf = countryProfile2019Pdf;
	}

	public String getCountryProfile2019PdfAr() {
		return CountryProfile2019PdfAr;
	}

	public void setCountryProfile2019PdfAr(String countryProfile2019PdfAr) {
		CountryProfile2019PdfAr = countryProfile2019PdfAr;
	}

	public String getSummary2019En() {
		return Summary2019En;
	}

	public void setSummary2019En(String summary2019En) {
		Summary2019En = summary2019En;
	}

	public String getSummary2019Ar() {
		return Summary2019Ar;
	}

	public void setSummary2019Ar(String summary2019Ar) {
		Summary2019Ar = summary2019Ar;
	}

	public String getReadingSummary() {
		return ReadingSummary;
	}

	public void setReadingSummary(String readingSummary) {
		ReadingSummary = readingSummary;
	}

	public String getReadingSummaryAr() {
		return ReadingSummaryAr;
	}

	public void setReadingSummaryAr(String readingSummaryAr) {
		ReadingSummaryAr = readingSummaryAr;
	}

	public String getAndroidCountryProfilePdf() {
		return AndroidCountryProfilePdf;
	}

	public void setAndroidCountryProfilePdf(String androidCountryProfilePdf) {
		AndroidCountryProfilePdf = androidCountryProfilePdf;
	}

	public String getAndroidCountryProfilePdfAr() {
		return AndroidCountryProfilePdfAr;
	}

	public void setAndroidCountryProfilePdfAr(String androidCountryProfilePdfAr) {
		AndroidCountryProfilePdfAr = androidCountryProfilePdfAr;
	}

	public String getCountryProfile2016Pdf() {
		return CountryProfile2016Pdf;
	}

	public void setCountryProfile2016Pdf(String countryProfile2016Pdf) {
		CountryProfile2016Pdf = countryProfile2016Pdf;
	}

	public String getCountryProfile2016PdfAr() {
		return CountryProfile2016PdfAr;
	}

	public void setCountryProfile2016PdfAr(String countryProfile2016PdfAr) {
		CountryProfile2016PdfAr = countryProfile2016PdfAr;
	}

	public String getCountryProfileReadingPdf() {
		return CountryProfileReadingPdf;
	}

	public void setCountryProfileReadingPdf(String countryProfileReadingPdf) {
		CountryProfileReadingPdf = countryProfileReadingPdf;
	}

	public String getCountryProfileReadingPdfAr() {
		return CountryProfileReadingPdfAr;
	}

	public void setCountryProfileReadingPdfAr(String countryProfileReadingPdfAr) {
		CountryProfileReadingPdfAr = countryProfileReadingPdfAr;
	}

	public String getCountryProfile2017Pdf() {
		return CountryProfile2017Pdf;
	}

	public void setCountryProfile2017Pdf(String countryProfile2017Pdf) {
		CountryProfile2017Pdf = countryProfile2017Pdf;
	}

	public String getCountryProfile2017PdfAr() {
		return CountryProfile2017PdfAr;
	}

	public void setCountryProfile2017PdfAr(String countryProfile2017PdfAr) {
		CountryProfile2017PdfAr = countryProfile2017PdfAr;
	}

	/**
	 * Starts false for every new instance and changes only through setIsclicked. It is state kept
	 * on the object rather than data about the country, so it lasts as long as the object does.
	 */
	private boolean isclicked = false;

	public String getFlagUrl() {
		return FlagUrl;
	}

	public void setFlagUrl(String flagUrl) {
		FlagUrl = flagUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isclicked() {
		return isclicked;
	}

	public void setIsclicked(boolean isclicked) {
		this.isclicked = isclicked;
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

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getSummaryAr() {
		return SummaryAr;
	}

	public void setSummaryAr(String summaryAr) {
		SummaryAr = summaryAr;
	}

	public String getColorRgb() {
		return ColorRgb;
	}

	public void setColorRgb(String colorRgb) {
		ColorRgb = colorRgb;
	}

	public String getWebsiteLink() {
		return WebsiteLink;
	}

	public void setWebsiteLink(String websiteLink) {
		WebsiteLink = websiteLink;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	/**
	 * Stays null until setInfographic runs. getInfographic returns that same reference, so callers
	 * must check for null before reading its URLs.
	 */
	private Infographic infographic;

	public Infographic getInfographic() {
		return infographic;
	}

	public void setInfographic(Infographic infographic) {
		this.infographic = infographic;
	}

	/**
	 * The 2018 fields use lower-camel names where the other years use capitalised ones. Their
	 * accessors follow the same get/set pattern, so calling code sees no difference.
	 */
	private String summary2018En ;
	private String summary2018Ar ;
	private String countryProfile2018Pdf ;
	private String countryProfile2018PdfAr ;

	public String getSummary2018En() {
		return summary2018En;
	}

	public void setSummary2018En(String summary2018En) {
		this.summary2018En = summary2018En;
	}

	public String getSummary2018Ar() {
		return summary2018Ar;
	}

	public void setSummary2018Ar(String summary2018Ar) {
		this.summary2018Ar = summary2018Ar;
	}

	public String getCountryProfile2018Pdf() {
		return countryProfile2018Pdf;
	}

	public void setCountryProfile2018Pdf(String countryProfile2018Pdf) {
		this.countryProfile2018Pdf = countryProfile2018Pdf;
	}

	public String getCountryProfile2018PdfAr() {
		return countryProfile2018PdfAr;
	}

	public void setCountryProfile2018PdfAr(String countryProfile2018PdfAr) {
		this.countryProfile2018PdfAr = countryProfile2018PdfAr;
	}

	/**
	 * Returns Name when MyApplication.lang equals exactly "en" and NameAr for any other value, so
	 * "ar", "fr" or "EN" all give NameAr. The check is case-sensitive and reads the shared static
	 * on each call, so the result follows whatever language is set when the object is printed.
	 */
	@Override
	public String toString() {
		return MyApplication.lang.equals("en")?Name:NameAr;
	}
}
