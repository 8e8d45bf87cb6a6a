/*
 * Holds one album's id, two names, a date string and its pictures as a mutable list of MediaItem.
 * Each getter and setter reads or writes its field unchanged.
 */
package ids.undp.models;

import java.util.ArrayList;

public class Album {

    private int Id;
    private String NameEn;
    private String NameAr;
    private String Date;

    /**
     * Starts as an empty list, so getAllPictures never returns null unless setAllPictures was
     * given null. The getter hands out this same list, so a caller that adds to it changes the
     * album.
     */
    private ArrayList<MediaItem> allPictures = new ArrayList<MediaItem>();

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public ArrayList<MediaItem> getAllPictures() {
        return allPictures;
    }

    public void setAllPictures(ArrayList<MediaItem> allPictures) {
        this.allPictures = allPictures;
    }
}
