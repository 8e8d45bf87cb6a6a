/*
 * Stores two URL strings, an En one and an Ar one, with plain accessors; both are null until set.
 */
package ids.undp.models;

public class Infographic {
    private String UrlEn;
    private String UrlAr;

    public String getUrlAr() {
        return UrlAr;
    }

    public void setUrlAr(String urlAr) {
        UrlAr = urlAr;
    }

    public String getUrlEn() {
        return UrlEn;
    }

    public void setUrlEn(String urlEn) {
        UrlEn = urlEn;
    }
}
