/*
 * Turns JSON response text into the app's model objects. Each static method parses one string,
 * checks a shared envelope of "Message" and "Success", and fills a fresh model or list from the
 * "Items" member. Both envelope keys are read outside every try, so text that is not JSON, or that
 * lacks either key, throws JSONException to the caller; a Success other than 1 returns an empty
 * list or an object on which no parsed value was set, never null. Inside the envelope, each scalar
 * field sits in its own try, so a missing or mistyped key becomes a default (-1, "", false, or 0
 * for page sizes) instead of an error. Nested objects and arrays read without such a guard fall to
 * one outer catch, which stops the walk and returns whatever was gathered before the failure.
 */
package ids.undp;

import ids.undp.classes.Actions;
import ids.undp.models.Album;
import ids.undp.models.Author;
import ids.undp.models.Category;
import ids.undp.models.CategoryReportFile;
import ids.undp.models.Contact;
import ids.undp.models.Country;
import ids.undp.models.ExtraBars;
import ids.undp.models.GraphItem;
import ids.undp.models.Infographic;
import ids.undp.models.MediaItem;
import ids.undp.models.Menu;
import ids.undp.models.Methodology;
import ids.undp.models.MobileConfiguration;
import ids.undp.models.NewsItem;
import ids.undp.models.Parent;
import ids.undp.models.Publication;
import ids.undp.models.Report;
import ids.undp.models.ReportFile;
import ids.undp.models.Sponsor;
import ids.undp.models.TeamMember;
import ids.undp.models.TextVar;
import ids.undp.models.Topic;
import ids.undp.models.Type;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers and declares no fields, so nothing has to be built or set up before a
 * call, and one call leaves no state behind that could change the result of the next.
 */
public class GlobalFunctions
{
    /**
     * Parses an envelope whose Items is an array of author objects into a list in source order.
     * For example {"Success":1,"Message":"","Items":[{"Id":4,"Name":"A"}]} gives one Author with
     * id 4, English name "A" and Arabic name "", because NameAr is absent and falls back to the
     * empty string.
     */
    public static ArrayList<Author> GetAuthors(String sData) throws JSONException, UnsupportedEncodingException {

        // Malformed text throws JSONException here, before any catch is in scope, so the caller
        // sees a parse failure as an exception rather than as an empty list.
        JSONObject mainJSONResult = new JSONObject(sData);
        ArrayList<Author> arrMyObjects = new ArrayList<>();
        // A missing Message key throws JSONException out of the method, because this read sits
        // outside every try; the server must always send the key, even when it is empty.
        String Message = mainJSONResult.getString("Message");
        // Only the exact value 1 lets parsing go on; 0 or any other number returns the empty list,
        // and a missing or non-numeric Success throws out of the method like a missing Message.
        int Success = mainJSONResult.getInt("Success");
        if (Success == 1) {
            try {
                // If Items is absent or is not an array, the outer catch takes the exception and
                // the empty list is returned, which looks the same to the caller as a response
                // with Success 0.
                JSONArray data = mainJSONResult.getJSONArray("Items");
                // Entries are appended in array order, so list index i matches Items[i] for every
                // index the loop reached.
                for (int i = 0; i < data.length(); i++) {
                    Author author = new Author();
                    // An entry that is not a JSON object throws here, outside the per-field tries,
                    // which ends the loop; authors appended before it stay in the list and this
                    // one and later ones are lost.
                    JSONObject objectItem = data.getJSONObject(i);
                    try {
                        author.setId(objectItem.getInt("Id"));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        // -1 marks an author whose Id was missing or not an int; the author is
                        // still appended, so this value can appear in the result and a caller
                        // looking up by id needs to expect it.
                        author.setId(-1);
                    }
                    try {
                        author.setNameAr(objectItem.getString("NameAr"));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        // Arabic name falls back to "" rather than null, so display code can use
                        // the value without a null check.
                        author.setNameAr("");
                    }
                    try {
                        // The English name is read from the key "Name", whereas Report, Sponsor
                        // and Menu read "NameEn"; a server sending "NameEn" here would leave every
                        // English author name empty.
                        author.setNameEn(objectItem.getString("Name"));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        author.setNameEn("");
                    }
                    // Appended even when every field fell back to its default, so {} in Items
                    // becomes an author with id -1 and two empty names.
                    arrMyObjects.add(author);
                }
            } catch (Exception e) {
                // Reached when Items is missing or an entry is not an object; the stack trace is
                // printed and the partial list is still returned.
                e.printStackTrace();
            }
        }
        // Never null: the list is empty when Success is not 1 or Items could not be read at all.
        return arrMyObjects;
    }
    /**
     * Builds publication type objects from the same envelope with the same three-field mapping as
     * GetAuthors: Id as an int, NameAr, and the English name from "Name".
     */
    public static  ArrayList<Type> GetPublicationTypes(String sData) throws JSONException, UnsupportedEncodingException
    {

        // Invalid JSON throws here, so callers must handle JSONException even though field errors
        // below are absorbed.
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<Type> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A response with Success 0 skips everything below and returns an empty list, which
        // callers cannot tell apart from a successful response with no types.
        if (Success==1)
        {
            try
            {
                // A non-array Items is caught below and gives an empty list, not an exception.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    Type type=new Type();
                    JSONObject objectItem=data.getJSONObject(i);
                    try
                    {
                        // Id is read as an int; a missing or non-numeric value becomes -1 instead
                        // of aborting the entry.
                        type.setId(objectItem.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        type.setId(-1);
                    }
                    try
                    {
                        type.setNameAr(objectItem.getString("NameAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        type.setNameAr("");
                    }
                    try
                    {
                        // As in GetAuthors, the English name key is "Name", not "NameEn".
                        type.setNameEn(objectItem.getString("Name"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        type.setNameEn("");
                    }
                    // Appended even when every field fell back to its default, so an entry like {}
                    // yields a Type with id -1 and empty names.
                    arrMyObjects.add(type);
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Returned in server order; no sorting or de-duplication is done, so two entries with the
        // same Id both appear.
        return arrMyObjects;
    }
    /**
     * Reads a list of name and value settings for the mobile client. Each entry keeps its Name and
     * Value as plain strings; no value is converted to a number or boolean here, so interpretation
     * is left to whoever reads the list.
     */
    public static  ArrayList<MobileConfiguration> GetConfigurations(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<MobileConfiguration> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // Any Success other than 1 returns an empty list, so a caller sees no settings at all
        // rather than defaults for each one.
        if (Success==1)
        {
            try
            {
                // If Items is missing or not an array, the outer catch returns the empty list, the
                // same as a failed envelope.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    MobileConfiguration mobileConfiguration=new MobileConfiguration();
                    JSONObject objectItem=data.getJSONObject(i);
                    try
                    {
                        mobileConfiguration.setId(objectItem.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks a setting without a usable Id; since settings are looked up by
                        // name rather than id in this data, such an entry remains usable.
                        mobileConfiguration.setId(-1);
                    }
                    try
                    {
                        mobileConfiguration.setName(objectItem.getString("Name"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // An entry with no Name keeps "" as its name, so several nameless settings
                        // can coexist in the list.
                        mobileConfiguration.setName("");
                    }
                    try
                    {
                        mobileConfiguration.setValue(objectItem.getString("Value"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // A missing Value becomes "1" rather than the empty string used for most
                        // other strings in this class, so a setting the server sends without a
                        // value reads as "1".
                        mobileConfiguration.setValue("1");
                    }
                    // Every entry that was a JSON object is appended, including ones where all
                    // three fields fell back to defaults.
                    arrMyObjects.add(mobileConfiguration);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Settings come back in array order; if the same Name appears twice, both entries are kept
        // and which one wins is up to the caller.
        return arrMyObjects;
    }
    /**
     * Builds a two-level menu: each entry of Items becomes a Menu flagged as a title, and its
     * "Children" array becomes a list of non-title Menus attached to it. Only the top level goes
     * into the returned list; children are reachable only through their parent. Both levels read
     * the same twelve fields with the same defaults.
     */
    public static  ArrayList<Menu> GetMenus(String sData) throws JSONException,UnsupportedEncodingException {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<Menu> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A failed envelope returns an empty list, so a caller that builds navigation from this
        // result shows no menu entries at all.
        if (Success==1)
        {
            try
            {
                // A missing Items array is caught at the end and gives an empty list.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    Menu menu=new Menu();
                    // A fresh child list is made for each top-level menu, so siblings never share
                    // or overwrite each other's children.
                    ArrayList<Menu> arrChildrenMenus=new ArrayList<>();
                    // An Items entry that is not an object throws to the outer catch, ending the
                    // whole loop.
                    JSONObject objectItem=data.getJSONObject(i);
                    try
                    {
                        menu.setId(objectItem.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // Missing Id becomes -1; the entry is still kept and shown with whatever
                        // other fields were present.
                        menu.setId(-1);
                    }
                    try
                    {
                        // ParentId is copied as given; the code does not check it against any
                        // enclosing Id, so nesting comes from the JSON structure, not from this
                        // value.
                        menu.setParentId(objectItem.getInt("ParentId"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 for a missing ParentId, the same sentinel used for a missing Id.
                        menu.setParentId(-1);
                    }
                    try
                    {
                        // Label is read separately from the two language names and defaults to ""
                        // on its own, so a menu can have names but no label or the reverse.
                        menu.setLabel(objectItem.getString("Label"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        menu.setLabel("");
                    }
                    try
                    {
                        // Menus read the English name from "NameEn", unlike authors and types,
                        // which use "Name".
                        menu.setNameEn(objectItem.getString("NameEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        menu.setNameEn("");
                    }
                    try
                    {
                        menu.setNameAr(objectItem.getString("NameAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        menu.setNameAr("");
                    }
                    try
                    {
                        // Details and summary fields are read in both languages, each with its own
                        // try, so any one of the four can be "" while the others are filled.
                        menu.setDetailsEn(objectItem.getString("DetailsEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        menu.setDetailsEn("");
                    }
                    try
                    {
                        menu.setDetailsAr(objectItem.getString("DetailsAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        menu.setDetailsAr("");
                    }
                    try
                    {
                        menu.setSummaryEn(objectItem.getString("SummaryEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        menu.setSummaryEn("");
                    }
                    try
                    {
                        menu.setSummaryAr(objectItem.getString("SummaryAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        menu.setSummaryAr("");
                    }
                    try
                    {
                        // Link is stored as the raw string from the server, with "" when absent;
                        // nothing here checks that it is a well-formed URL.
                        menu.setLink(objectItem.getString("Link"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        menu.setLink("");
                    }
                    try
                    {
                        menu.setPriority(objectItem.getInt("Priority"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 priority for a missing value; no sorting happens here, so the list
                        // order is the order of the Items array, not of Priority.
                        menu.setPriority(-1);
                    }
                    try
                    {
                        menu.setPublished(objectItem.getBoolean("Published"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // An absent or non-boolean Published is treated as unpublished.
                        menu.setPublished(false);
                    }
                    try
                    {
                        // ShowInDrawer is kept as a string, not a boolean, and its default is the
                        // text "false", so a caller sees "false" when the key is missing.
                        menu.setShowInDrawer(objectItem.getString("ShowInDrawer"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        menu.setShowInDrawer("false");
                    }
                    //Now handling children

                    menu.setTitle(true);
                    // Children is read without its own try: a top-level menu lacking the array
                    // throws to the outer catch, which drops that menu and every later one while
                    // keeping those already added. The title flag set just before marks this entry
                    // as a header.
                    JSONArray children=objectItem.getJSONArray("Children");
                    // Children are processed in array order and get the same fields as their
                    // parent; no grandchildren are read, so any deeper nesting in the JSON is
                    // ignored.
                    for (int j=0;j<children.length();j++)
                    {
                        Menu menu1=new Menu();
                        // A child entry that is not an object also ends the whole Items loop, not
                        // just this child list, and the half-built parent is never appended.
                        JSONObject jsonObject=children.getJSONObject(j);
                        try
                        {
                            menu1.setId(jsonObject.getInt("Id"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            // -1 for a child with no Id, matching the top-level default.
                            menu1.setId(-1);
                        }

                        // Children are marked as non-title entries, the counterpart of the true
                        // flag on their parent, so a flattened view can tell headers from items.
                        menu1.setTitle(false);
                        
                        try
                        {
                            // A child's ParentId is stored as sent; it is not overwritten with the
                            // enclosing menu's Id.
                            menu1.setParentId(jsonObject.getInt("ParentId"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            menu1.setParentId(-1);
                        }
                        try
                        {
                            menu1.setLabel(jsonObject.getString("Label"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            menu1.setLabel("");
                        }
                        try
                        {
                            menu1.setNameEn(jsonObject.getString("NameEn"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            menu1.setNameEn("");
                        }
                        try
                        {
                            menu1.setNameAr(jsonObject.getString("NameAr"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            menu1.setNameAr("");
                        }
                        try
                        {
                            menu1.setDetailsEn(jsonObject.getString("DetailsEn"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            menu1.setDetailsEn("");
                        }
                        try
                        {
                            menu1.setDetailsAr(jsonObject.getString("DetailsAr"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            menu1.setDetailsAr("");
                        }
                        try
                        {
                            menu1.setSummaryEn(jsonObject.getString("SummaryEn"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            menu1.setSummaryEn("");
                        }
                        try
                        {
                            menu1.setSummaryAr(jsonObject.getString("SummaryAr"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            menu1.setSummaryAr("");
                        }
                        try
                        {
                            menu1.setLink(jsonObject.getString("Link"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            menu1.setLink("");
                        }
                        try
                        {
                            menu1.setPriority(jsonObject.getInt("Priority"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            menu1.setPriority(-1);
                        }
                        try
                        {
                            menu1.setPublished(jsonObject.getBoolean("Published"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            // A child without a boolean Published counts as unpublished,
                            // independent of its parent's flag.
                            menu1.setPublished(false);
                        }
                        try
                        {
                            menu1.setShowInDrawer(jsonObject.getString("ShowInDrawer"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            // Same string default "false" as for top-level menus.
                            menu1.setShowInDrawer("false");
                        }
                        // Each child object that parsed is appended, even if every field fell back
                        // to its default.
                        arrChildrenMenus.add(menu1);
                    }
                    // The child list is attached only after all children parsed; an error midway
                    // skips this call, and the parent is not appended either.
                    menu.setAllChildrenMenus(arrChildrenMenus);
                    // Appended after its children, so every menu in the result carries a complete
                    // child list, possibly empty.
                    arrMyObjects.add(menu);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Contains only top-level menus; children are reachable through each entry's child list.
        return arrMyObjects;
    }
    /**
     * Parses a single bilingual text value, where Items is one object rather than an array. A new
     * TextVar is returned even on failure, so when Success is not 1 the caller gets an object on
     * which none of the setters below has run.
     */
    public static TextVar GetTextVar(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        TextVar textVar=new TextVar();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // Any Success other than 1 skips all setters, and the method returns the bare TextVar as
        // constructed.
        if (Success==1)
        {
            try
            {
                // getJSONObject is used here, so an Items array instead of an object is caught
                // below and leaves textVar with none of its fields set.
                JSONObject data=mainJSONResult.getJSONObject("Items");
                try
                {
                    textVar.setId(data.getInt("Id"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    // -1 marks a text value whose Id was missing or not an int.
                    textVar.setId(-1);
                }
                try
                {
                    textVar.setDataAr(data.getString("DataAr"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    // The Arabic and English texts default independently; a response with only
                    // DataEn gives an empty Arabic text.
                    textVar.setDataAr("");
                }
                try
                {
                    textVar.setDataEn(data.getString("DataEn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    textVar.setDataEn("");
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Never null; callers check fields rather than the reference to detect a failed load.
        return textVar;
    }
    /**
     * Reads one object of four text fields, details and summary in each language. No id is read,
     * so the returned Methodology carries only these four strings.
     */
    public static Methodology GetMethodology(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        Methodology methodology=new Methodology();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // On any Success other than 1 none of the four setters runs, so the caller gets a
        // Methodology with no parsed text.
        if (Success==1)
        {
            try
            {
                // Items must be an object here; an array or missing key is caught at the end and
                // leaves all four fields unset rather than "".
                JSONObject data=mainJSONResult.getJSONObject("Items");
                try
                {
                    // Each of the four fields has its own try, so one missing language or part
                    // does not blank the others.
                    methodology.setDetailsAr(data.getString("DetailsAr"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    methodology.setDetailsAr("");
                }
                try
                {
                    methodology.setDetailsEn(data.getString("DetailsEn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    methodology.setDetailsEn("");
                }
                try
                {
                    methodology.setSummaryEn(data.getString("SummaryEn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    methodology.setSummaryEn("");
                }
                try
                {
                    methodology.setSummaryAr(data.getString("SummaryAr"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    methodology.setSummaryAr("");
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Returned whether or not parsing succeeded, never null.
        return methodology;
    }
    /**
     * Reads one object holding six chart strings keyed by chart kind: line, bar, pie, cylinder,
     * radar and gauge. Each is stored as given, and a kind the server omits becomes "", so a
     * caller can test which charts were supplied.
     */
    public static GraphItem GetGraphItem(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        GraphItem graphItem=new GraphItem();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A failed envelope returns a GraphItem with none of the six setters called, which differs
        // from a successful response with all charts absent, where each is "".
        if (Success==1)
        {
            try
            {
                // Items is an object in this response; an array in its place is caught below and
                // leaves the item unfilled.
                JSONObject data=mainJSONResult.getJSONObject("Items");
                try
                {
                    // Chart data is kept as the raw string from the server; no parsing of its
                    // content happens in this class.
                    graphItem.setLineChart(data.getString("LineChart"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    graphItem.setLineChart("");
                }
                try
                {
                    graphItem.setBarChart(data.getString("BarChart"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    graphItem.setBarChart("");
                }
                try
                {
                    graphItem.setPieChart(data.getString("PieChart"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    graphItem.setPieChart("");
                }
                try
                {
                    graphItem.setCylinderChart(data.getString("CylinderChart"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    graphItem.setCylinderChart("");
                }
                try
                {
                    graphItem.setRadarChart(data.getString("RadarChart"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    graphItem.setRadarChart("");
                }
                try
                {
                    graphItem.setGaugeChart(data.getString("GaugeChart"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    graphItem.setGaugeChart("");
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Never null, returned partly filled when parsing stopped early.
        return graphItem;
    }
    /**
     * List form of GetGraphItem in which each entry may also carry a "Topic" object whose English
     * ("Name") and Arabic ("NameAr") names become the item's topic titles. The six chart strings
     * are read the same way as in the single-object parser.
     */
    public static ArrayList<GraphItem> GetGraphItems(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<GraphItem> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // Any Success other than 1 returns the empty list.
        if (Success==1)
        {
            try
            {
                // Items must be an array here, unlike GetGraphItem, where it is one object; an
                // object in its place is caught below and gives the empty list.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    // An entry that is not an object ends the loop at the outer catch, keeping
                    // items already added.
                    JSONObject objectItem=data.getJSONObject(i);
                    GraphItem graphItem= new GraphItem();
                    // The has check makes Topic optional: entries without it keep whatever topic
                    // titles a new GraphItem starts with, and parsing continues. Topic present but
                    // not an object still throws on the next line to the outer catch.
                    if (objectItem.has("Topic"))
                    {
                        JSONObject topic=objectItem.getJSONObject("Topic");
                        try
                        {
                            // Arabic topic title from the topic's "NameAr"; missing gives "".
                            graphItem.setTopicTitleAr(topic.getString("NameAr"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            graphItem.setTopicTitleAr("");
                        }
                        try
                        {
                            // English topic title comes from the topic's "Name" key.
                            graphItem.setTopicTitleEn(topic.getString("Name"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            graphItem.setTopicTitleEn("");
                        }
                    }
                    // Chart fields are read whether or not a Topic was present.
                    try
                    {
                        graphItem.setLineChart(objectItem.getString("LineChart"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        graphItem.setLineChart("");
                    }
                    try
                    {
                        graphItem.setBarChart(objectItem.getString("BarChart"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        graphItem.setBarChart("");
                    }
                    try
                    {
                        graphItem.setPieChart(objectItem.getString("PieChart"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        graphItem.setPieChart("");
                    }
                    try
                    {
                        graphItem.setCylinderChart(objectItem.getString("CylinderChart"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        graphItem.setCylinderChart("");
                    }
                    try
                    {
                        graphItem.setRadarChart(objectItem.getString("RadarChart"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        graphItem.setRadarChart("");
                    }
                    try
                    {
                        graphItem.setGaugeChart(objectItem.getString("GaugeChart"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        graphItem.setGaugeChart("");
                    }
                    // Every entry that reached this point is appended, even with all charts empty.
                    arrMyObjects.add(graphItem);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Items appear in source order; no grouping by topic is done here.
        return arrMyObjects;
    }
    /**
     * Parses a flat list of topics with eleven scalar fields each. Unlike GetAllTopics it reads no
     * Children or Parent, so the result carries no hierarchy even if the JSON does.
     */
    public static  ArrayList<Topic> GetTopicsByParent(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<Topic> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A Success other than 1 yields an empty list.
        if (Success==1)
        {
            try
            {
                // Missing or non-array Items is caught at the end and leaves the list empty.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    Topic topic=new Topic();
                    // A non-object entry ends the loop; topics already appended stay.
                    JSONObject objectItem=data.getJSONObject(i);
                    try
                    {
                        topic.setId(objectItem.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks a topic without a usable Id.
                        topic.setId(-1);
                    }
                    try
                    {
                        // The English name uses "Name" and the Arabic one "NameAr", the same pair
                        // of keys as in GetAllTopics.
                        topic.setName(objectItem.getString("Name"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setName("");
                    }
                    try
                    {
                        topic.setNameAr(objectItem.getString("NameAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setNameAr("");
                    }
                    try
                    {
                        topic.setDescription(objectItem.getString("Description"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setDescription("");
                    }
                    try
                    {
                        topic.setDescriptionAr(objectItem.getString("DescriptionAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setDescriptionAr("");
                    }
                    try
                    {
                        // Priority is stored as read, -1 when missing; the list is not reordered
                        // by it.
                        topic.setPriority(objectItem.getInt("Priority"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setPriority(-1);
                    }
                    try
                    {
                        topic.setAbbreviation(objectItem.getString("Abbreviation"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setAbbreviation("");
                    }
                    try
                    {
                        // The icon URL is kept as a string and not fetched here.
                        topic.setMobileIconURL(objectItem.getString("MobileIconURL"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setMobileIconURL("");
                    }
                    try
                    {
                        topic.setWebsiteLink(objectItem.getString("WebsiteLink"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setWebsiteLink("");
                    }
                    try
                    {
                        // Color and ColorRGB are stored as two independent strings; neither is
                        // derived from the other, and either can be "" while the other is set.
                        topic.setColor(objectItem.getString("Color"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setColor("");
                    }
                    try
                    {
                        topic.setColorRGB(objectItem.getString("ColorRGB"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setColorRGB("");
                    }
                    // Appended even when every field is a default.
                    arrMyObjects.add(topic);
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Source order is preserved in the returned list.
        return arrMyObjects;
    }
    /**
     * Reads one contact object of ten string fields: address, phone, fax, email, website and five
     * social links. Any field the server omits becomes "" rather than null.
     */
    public static Contact GetContactUs(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        Contact contact=new Contact();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // When Success is not 1, none of the ten setters runs and the Contact is returned as
        // constructed.
        if (Success==1)
        {
            try
            {
                // Items is a single object; an array or missing key is caught below, leaving every
                // field unset.
                JSONObject data=mainJSONResult.getJSONObject("Items");
                try
                {
                    // Each field has its own try, so a missing address does not prevent the phone
                    // or links from being read.
                    contact.setAddress(data.getString("Address"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    contact.setAddress("");
                }
                try
                {
                    contact.setPhone(data.getString("Phone"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    contact.setPhone("");
                }
                try
                {
                    contact.setEmail(data.getString("Email"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    contact.setEmail("");
                }
                try
                {
                    contact.setWebsite(data.getString("Website"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    contact.setWebsite("");
                }
                try
                {
                    contact.setFax(data.getString("Fax"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    contact.setFax("");
                }
                try
                {
                    // Social links are copied as strings; nothing here checks that a value is a
                    // URL.
                    contact.setFacebookLink(data.getString("FacebookLink"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    contact.setFacebookLink("");
                }
                try
                {
                    contact.setTwitterLink(data.getString("TwitterLink"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    contact.setTwitterLink("");
                }
                try
                {
                    // The key is "LinkedIn" with no "Link" suffix, unlike the other social keys.
                    contact.setLinkedIn(data.getString("LinkedIn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    contact.setLinkedIn("");
                }
                try
                {
                    contact.setYoutubeLink(data.getString("YoutubeLink"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    contact.setYoutubeLink("");
                }
                try
                {
                    contact.setInstagramLink(data.getString("InstagramLink"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    contact.setInstagramLink("");
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Never null; a failed load returns a Contact without parsed fields.
        return  contact;
    }
    /**
     * Parses one report with its text fields and an embedded "Image" object turned into a
     * MediaItem. Scalar fields are read first with defaults, then the image.
     */
    public static  Report GetReport(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        Report report=new Report();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A Success other than 1 returns a Report with no setters called, including no image.
        if (Success==1)
        {
            try
            {
                // Items must be an object; otherwise the outer catch returns the unfilled Report.
                JSONObject data=mainJSONResult.getJSONObject("Items");
                try
                {
                    report.setId(data.getInt("Id"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    // -1 for a report without a usable Id.
                    report.setId(-1);
                }
                try
                {
                    report.setNameAr(data.getString("NameAr"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    report.setNameAr("");
                }
                try
                {
                    // Report names use the "NameEn" key for English.
                    report.setNameEn(data.getString("NameEn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    report.setNameEn("");
                }
                try
                {
                    report.setDescriptionAr(data.getString("DescriptionAr"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    report.setDescriptionAr("");
                }
                try
                {
                    report.setDescriptionEn(data.getString("DescriptionEn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    report.setDescriptionEn("");
                }
                try
                {
                    // Abbreviations are read per language with independent defaults.
                    report.setAbbrAr(data.getString("AbbrAr"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    report.setAbbrAr("");
                }
                try
                {
                    report.setAbbrEn(data.getString("AbbrEn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    report.setAbbrEn("");
                }
                try
                {
                    // Published and CreationDate are kept as raw strings; no date or boolean
                    // parsing is applied, unlike the news and publication parsers, which convert
                    // PublishDate.
                    report.setPublished(data.getString("Published"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    report.setPublished("");
                }
                try
                {
                    report.setCreationDate(data.getString("CreationDate"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    report.setCreationDate("");
                }
                // Image is fetched without a guard: if it is missing, control jumps to the outer
                // catch after the scalar fields are set, so the report is returned without
                // setImage having been called.
                JSONObject imageObject=data.getJSONObject("Image");
                // The image fields get their own defaults, so an Image object with only FilePath
                // still yields a usable MediaItem.
                MediaItem mediaItem=new MediaItem();
                try
                {
                    // -1 marks an image without a usable Id.
                    mediaItem.setId(imageObject.getInt("Id"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    mediaItem.setId(-1);
                }
                try
                {
                    mediaItem.setPageSize(imageObject.getInt("PageSize"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    // PageSize falls back to 0 rather than the -1 used for ids and type ids.
                    mediaItem.setPageSize(0);
                }
                try
                {
                    mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    mediaItem.setCaptionEn("");
                }
                try
                {
                    mediaItem.setCaptionAr(imageObject.getString("CaptionAr"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    mediaItem.setCaptionAr("");
                }
                try
                {
                    mediaItem.setTypeId(imageObject.getInt("TypeId"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    // TypeId defaults to -1 like the other ids.
                    mediaItem.setTypeId(-1);
                }
                try
                {
                    mediaItem.setFileName(imageObject.getString("FileName"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    mediaItem.setFileName("");
                }
                try
                {
                    // Both a YouTube path and a file path are read; which one a caller uses is not
                    // decided here.
                    mediaItem.setYoutubePath(imageObject.getString("YoutubePath"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    mediaItem.setYoutubePath("");
                }
                try
                {
                    // FilePath is stored as sent; it is not joined to any base address in this
                    // class.
                    mediaItem.setFilePath(imageObject.getString("FilePath"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    mediaItem.setFilePath("");
                }
                try
                {
                    mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    mediaItem.setCaptionEn("");
                }
                try
                {
                    mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    mediaItem.setCaptionEn("");
                }
                try
                {
                    mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    mediaItem.setCaptionEn("");
                }
                // Reached only when the Image object existed, so the image is attached here or not
                // at all.
                report.setImage(mediaItem);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Never null; may be partly filled when the image was absent.
        return report;
    }
    /**
     * List form of GetReport's scalar fields. No Image is read, so these reports never get an
     * image attached here, and a missing Image in the JSON does not affect them.
     */
    public static  ArrayList<Report> GetReports(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<Report> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A Success other than 1 gives an empty list.
        if (Success==1)
        {
            try
            {
                // Items must be an array; otherwise the outer catch returns the empty list.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    // A non-object entry ends the loop; reports already added are kept.
                    JSONObject jsonObject=data.getJSONObject(i);
                    Report report=new Report();
                    try
                    {
                        report.setId(jsonObject.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks a report without a usable Id.
                        report.setId(-1);
                    }
                    try
                    {
                        report.setNameAr(jsonObject.getString("NameAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        report.setNameAr("");
                    }
                    try
                    {
                        report.setNameEn(jsonObject.getString("NameEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        report.setNameEn("");
                    }
                    try
                    {
                        report.setDescriptionAr(jsonObject.getString("DescriptionAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        report.setDescriptionAr("");
                    }
                    try
                    {
                        report.setDescriptionEn(jsonObject.getString("DescriptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        report.setDescriptionEn("");
                    }
                    try
                    {
                        report.setAbbrAr(jsonObject.getString("AbbrAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        report.setAbbrAr("");
                    }
                    try
                    {
                        report.setAbbrEn(jsonObject.getString("AbbrEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        report.setAbbrEn("");
                    }
                    try
                    {
                        // Published stays a string, "" when missing.
                        report.setPublished(jsonObject.getString("Published"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        report.setPublished("");
                    }
                    try
                    {
                        // CreationDate is kept verbatim with no conversion.
                        report.setCreationDate(jsonObject.getString("CreationDate"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        report.setCreationDate("");
                    }
                    // Every object entry is appended, with defaults where fields were missing.
                    arrMyObjects.add(report);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Reports appear in server order.
        return arrMyObjects;
    }
    /**
     * Parses sponsors, each with bilingual names, details and summaries, a permalink, a priority
     * and an embedded "Image" stored through setPicture. The image is required: an entry without
     * it ends the loop.
     */
    public static  ArrayList<Sponsor> GetSponsors(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<Sponsor> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // Any Success other than 1 returns an empty list.
        if (Success==1)
        {
            try
            {
                // Items missing or not an array gives an empty list via the outer catch.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    Sponsor sponsor=new Sponsor();
                    // An entry that is not an object ends the loop.
                    JSONObject jsonObject=data.getJSONObject(i);
                    try
                    {
                        sponsor.setId(jsonObject.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks a sponsor without a usable Id.
                        sponsor.setId(-1);
                    }
                    try
                    {
                        sponsor.setNameAr(jsonObject.getString("NameAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        sponsor.setNameAr("");
                    }
                    try
                    {
                        // English name key is "NameEn".
                        sponsor.setNameEn(jsonObject.getString("NameEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        sponsor.setNameEn("");
                    }
                    try
                    {
                        sponsor.setDetailsAr(jsonObject.getString("DetailsAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        sponsor.setDetailsAr("");
                    }
                    try
                    {
                        sponsor.setDetailsEn(jsonObject.getString("DetailsEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        sponsor.setDetailsEn("");
                    }
                    try
                    {
                        sponsor.setSummaryAr(jsonObject.getString("SummaryAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        sponsor.setSummaryAr("");
                    }
                    try
                    {
                        sponsor.setSummaryEn(jsonObject.getString("SummaryEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        sponsor.setSummaryEn("");
                    }
                    try
                    {
                        // Published is stored as a string here, whereas menus parse it as a
                        // boolean.
                        sponsor.setPublished(jsonObject.getString("Published"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        sponsor.setPublished("");
                    }
                    try
                    {
                        // PermaLink is copied as sent, "" when absent.
                        sponsor.setPermaLink(jsonObject.getString("PermaLink"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        sponsor.setPermaLink("");
                    }
                    try
                    {
                        sponsor.setPriority(jsonObject.getInt("Priority"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 priority when missing; the list is not sorted by it.
                        sponsor.setPriority(-1);
                    }
                    // Unguarded read: a sponsor without an Image object ends the loop at the outer
                    // catch, so that sponsor and all following ones are dropped while earlier ones
                    // are kept. For five sponsors where the third lacks Image, two are returned.
                    JSONObject imageObject=jsonObject.getJSONObject("Image");
                    // A fresh MediaItem per sponsor, so sponsors never share an image object.
                    MediaItem mediaItem=new MediaItem();
                    try
                    {
                        mediaItem.setId(imageObject.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setId(-1);
                    }
                    try
                    {
                        mediaItem.setPageSize(imageObject.getInt("PageSize"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // A missing PageSize becomes 0, not -1.
                        mediaItem.setPageSize(0);
                    }
                    try
                    {
                        mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setCaptionEn("");
                    }
                    try
                    {
                        mediaItem.setCaptionAr(imageObject.getString("CaptionAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setCaptionAr("");
                    }
                    try
                    {
                        mediaItem.setTypeId(imageObject.getInt("TypeId"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 for an image without a usable TypeId.
                        mediaItem.setTypeId(-1);
                    }
                    try
                    {
                        mediaItem.setFileName(imageObject.getString("FileName"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setFileName("");
                    }
                    try
                    {
                        mediaItem.setYoutubePath(imageObject.getString("YoutubePath"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setYoutubePath("");
                    }
                    try
                    {
                        mediaItem.setFilePath(imageObject.getString("FilePath"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setFilePath("");
                    }
                    try
                    {
                        mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setCaptionEn("");
                    }
                    try
                    {
                        mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setCaptionEn("");
                    }
                    try
                    {
                        mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setCaptionEn("");
                    }
                    // The image is attached through setPicture on sponsors, not setImage as on
                    // reports and team members.
                    sponsor.setPicture(mediaItem);
                    // Appended only after its image, so every sponsor in the result carries a
                    // picture.
                    arrMyObjects.add(sponsor);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Source order is kept; sponsors after a failed entry are missing.
        return arrMyObjects;
    }
    /**
     * Builds a two-level list: categories, each holding the report files from its "ReportFiles"
     * array, and each file holding a MediaItem built from its "File" object. A fault inside one
     * file is contained to that file, while a category without ReportFiles stops the walk.
     */
    public static  ArrayList<CategoryReportFile> GetCategoryReportFiles(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<CategoryReportFile> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // Any Success other than 1 returns an empty list.
        if (Success==1)
        {
            try
            {
                // Missing or non-array Items is caught at the end and yields the empty list.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    CategoryReportFile categoryReportFile=new CategoryReportFile();
                    // A new file list per category, so categories never share files.
                    ArrayList<ReportFile> reportFiles=new ArrayList<>();
                    // A category entry that is not an object ends the whole loop.
                    JSONObject jsonObjecct=data.getJSONObject(i);
                    try
                    {
                        categoryReportFile.setId(jsonObjecct.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks a category without a usable Id.
                        categoryReportFile.setId(-1);
                    }
                    try
                    {
                        categoryReportFile.setNameAr(jsonObjecct.getString("NameAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        categoryReportFile.setNameAr("");
                    }
                    try
                    {
                        // English name key is "NameEn".
                        categoryReportFile.setNameEn(jsonObjecct.getString("NameEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        categoryReportFile.setNameEn("");
                    }
                    // ReportFiles is read outside the per-file try, so a category without it
                    // aborts the remaining categories via the outer catch; categories added
                    // earlier are kept.
                    JSONArray reportFileList=jsonObjecct.getJSONArray("ReportFiles");
                    for (int j=0;j<reportFileList.length();j++)
                    {
                        // The file object is created before the inner try so that it can be
                        // appended even when parsing it fails partway.
                        ReportFile reportFile=new ReportFile();
                        // This try covers the whole file entry: a non-object entry or a missing
                        // File lands in the inner catch, and the file is still appended with only
                        // the fields set so far.
                        try
                        {
                            JSONObject jsonObject1=reportFileList.getJSONObject(j);
                            try
                            {
                                reportFile.setId(jsonObject1.getInt("Id"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                // -1 marks a report file without a usable Id.
                                reportFile.setId(-1);
                            }
                            try
                            {
                                reportFile.setNameAr(jsonObject1.getString("NameAr"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                reportFile.setNameAr("");
                            }
                            try
                            {
                                reportFile.setNameEn(jsonObject1.getString("NameEn"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                reportFile.setNameEn("");
                            }
                            try
                            {
                                reportFile.setDescriptionAr(jsonObject1.getString("DescriptionAr"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                reportFile.setDescriptionAr("");
                            }
                            try
                            {
                                reportFile.setDescriptionEn(jsonObject1.getString("DescriptionEn"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                reportFile.setDescriptionEn("");
                            }
                            try
                            {
                                reportFile.setAbbrAr(jsonObject1.getString("AbbrAr"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                reportFile.setAbbrAr("");
                            }
                            try
                            {
                                reportFile.setAbbrEn(jsonObject1.getString("AbbrEn"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                reportFile.setAbbrEn("");
                            }

                            try
                            {
                                // Published is kept as a string with "" when absent.
                                reportFile.setPublished(jsonObject1.getString("Published"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                reportFile.setPublished("");
                            }
                            try
                            {
                                // CreationDate is stored verbatim, not converted.
                                reportFile.setCreationDate(jsonObject1.getString("CreationDate"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                reportFile.setCreationDate("");
                            }
                            try
                            {
                                // NoOfPages and FileSize are stored as strings, with "" when
                                // absent, so no arithmetic is done with them here.
                                reportFile.setNoOfPages(jsonObject1.getString("NoOfPages"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                reportFile.setNoOfPages("");
                            }

                            try
                            {
                                reportFile.setFileSize(jsonObject1.getString("FileSize"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                reportFile.setFileSize("");
                            }

                            // File rather than Image is the key in this response; missing it skips
                            // setImage for this file but, because of the inner catch, not the rest
                            // of the category.
                            JSONObject imageObject=jsonObject1.getJSONObject("File");
                            MediaItem mediaItem=new MediaItem();
                            try
                            {
                                mediaItem.setId(imageObject.getInt("Id"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                mediaItem.setId(-1);
                            }
                            try
                            {
                                mediaItem.setPageSize(imageObject.getInt("PageSize"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                // A missing PageSize becomes 0.
                                mediaItem.setPageSize(0);
                            }
                            try
                            {
                                mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                mediaItem.setCaptionEn("");
                            }
                            try
                            {
                                mediaItem.setCaptionAr(imageObject.getString("CaptionAr"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                mediaItem.setCaptionAr("");
                            }
                            try
                            {
                                mediaItem.setTypeId(imageObject.getInt("TypeId"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                // -1 for a file without a usable TypeId.
                                mediaItem.setTypeId(-1);
                            }
                            try
                            {
                                mediaItem.setFileName(imageObject.getString("FileName"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                mediaItem.setFileName("");
                            }
                            try
                            {
                                mediaItem.setYoutubePath(imageObject.getString("YoutubePath"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                mediaItem.setYoutubePath("");
                            }
                            try
                            {
                                mediaItem.setFilePath(imageObject.getString("FilePath"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                mediaItem.setFilePath("");
                            }
                            try
                            {
                                mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                mediaItem.setCaptionEn("");
                            }
                            try
                            {
                                mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                mediaItem.setCaptionEn("");
                            }
                            try
                            {
                                mediaItem.setCaptionEn(imageObject.getString("CaptionEn"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                mediaItem.setCaptionEn("");
                            }
                            // Reached only when the File object was present.
                            reportFile.setImage(mediaItem);
                        }catch (Exception ex)
                        {
                            // Prints the error and falls through, so the partly filled file is
                            // still appended.
                            ex.printStackTrace();
                        }
                        // Runs after the inner catch, so every entry in ReportFiles yields exactly
                        // one ReportFile, parsed or not; a category with three entries where the
                        // second is a number still ends up with three files.
                        reportFiles.add(reportFile);
                    }
                    // Attached only after all files were handled, which the inner catch guarantees
                    // unless ReportFiles itself was missing.
                    categoryReportFile.setReportFiles(reportFiles);
                    arrMyObjects.add(categoryReportFile);
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Categories in source order, each with its files in source order.
        return arrMyObjects;
    }
    /**
     * Parses countries, each with bilingual names, descriptions, summaries, links, profile PDF
     * references for several editions and an "InfoGraphic" object with English and Arabic URLs.
     * All scalar fields have their own defaults; the InfoGraphic object is required.
     */
    public static  ArrayList<Country> GetCountries(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<Country> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // Any Success other than 1 returns an empty list.
        if (Success==1)
        {
            try
            {
                // Missing or non-array Items gives an empty list through the outer catch.
                JSONArray countries=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<countries.length();i++)
                {
                    Country country=new Country();
                    // Created up front for each country and attached only at the end, after
                    // InfoGraphic has been read.
                    Infographic infographic=new Infographic();
                    // A non-object entry ends the loop; countries already added are kept.
                    JSONObject objectItem=countries.getJSONObject(i);
                    try
                    {
                        country.setId(objectItem.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks a country without a usable Id.
                        country.setId(-1);
                    }
                    try
                    {
                        // English name from "Name", Arabic from "NameAr", the same pair used by
                        // topics.
                        country.setName(objectItem.getString("Name"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setName("");
                    }
                    try
                    {
                        country.setNameAr(objectItem.getString("NameAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setNameAr("");
                    }
                    try
                    {
                        country.setDescription(objectItem.getString("Description"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setDescription("");
                    }
                    try
                    {
                        country.setDescriptionAr(objectItem.getString("DescriptionAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setDescriptionAr("");
                    }
                    try
                    {
                        // Plain Summary and SummaryAr are read separately from the
                        // edition-specific summaries below, so a country can have one without the
                        // others.
                        country.setSummary(objectItem.getString("Summary"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setSummary("");
                    }
                    try
                    {
                        country.setSummaryAr(objectItem.getString("SummaryAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setSummaryAr("");
                    }

                    try
                    {
                        // Each edition's summary and profile fields are independent keys; a
                        // missing edition simply leaves its pair empty, and adding an edition
                        // means adding both the key reads and the Country setters.
                        country.setSummary2018En(objectItem.getString("Summary2018En"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setSummary2018En("");
                    }
                    try
                    {
                        country.setSummary2018Ar(objectItem.getString("Summary2018Ar"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setSummary2018Ar("");
                    }


                    try
                    {
                        // Reading summaries have their own keys in each language and default to ""
                        // independently.
                        country.setReadingSummary(objectItem.getString("ReadingSummary"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setReadingSummary("");
                    }
                    try
                    {
                        country.setReadingSummaryAr(objectItem.getString("ReadingSummaryAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setReadingSummaryAr("");
                    }

                    try
                    {
                        // The JSON key is "ColorRGB" while the setter is setColorRgb; the key
                        // spelling must match what the server sends, not the setter name.
                        country.setColorRgb(objectItem.getString("ColorRGB"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setColorRgb("");
                    }
                    try
                    {
                        // Website link kept as a string, "" when missing.
                        country.setWebsiteLink(objectItem.getString("WebsiteLink"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setWebsiteLink("");
                    }
                    try
                    {
                        // FlagUrl is stored, not fetched, here.
                        country.setFlagUrl(objectItem.getString("FlagUrl"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setFlagUrl("");
                    }
                    try
                    {
                        // Code is kept as a string with "" for a country without one.
                        country.setCode(objectItem.getString("Code"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCode("");
                    }
                    try
                    {
                        country.setPriority(objectItem.getInt("Priority"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 priority when missing; countries are not sorted here.
                        country.setPriority(-1);
                    }


                    try
                    {
                        // The PDF references are stored as the strings the server sends, one key
                        // per language and edition; none is fetched or checked here.
                        country.setAndroidCountryProfilePdf(objectItem.getString("AndroidCountryProfilePdf"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setAndroidCountryProfilePdf("");
                    }
                    try
                    {
                        country.setAndroidCountryProfilePdfAr(objectItem.getString("AndroidCountryProfilePdfAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setAndroidCountryProfilePdfAr("");
                    }
                    try
                    {
                        // Edition profile fields come in English and Arabic pairs, each with its
                        // own try.
                        country.setCountryProfile2016Pdf(objectItem.getString("CountryProfile2016Pdf"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfile2016Pdf("");
                    }
                    try
                    {
                        country.setCountryProfile2016PdfAr(objectItem.getString("CountryProfile2016PdfAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfile2016PdfAr("");
                    }
                    try
                    {
                        country.setCountryProfile2017Pdf(objectItem.getString("CountryProfile2017Pdf"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfile2017Pdf("");
                    }
                    try
                    {
                        country.setCountryProfile2017PdfAr(objectItem.getString("CountryProfile2017PdfAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfile2017PdfAr("");
                    }
                    try
                    {
                        country.setCountryProfileReadingPdf(objectItem.getString("CountryProfileReadingPdf"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfileReadingPdf("");
                    }
                    try
                    {
                        country.setCountryProfileReadingPdfAr(objectItem.getString("CountryProfileReadingPdfAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfileReadingPdfAr("");
                    }

                    try
                    {
                        country.setCountryProfile2018Pdf(objectItem.getString("CountryProfile2018Pdf"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfile2018Pdf("");
                    }
                    try
                    {
                        country.setCountryProfile2018PdfAr(objectItem.getString("CountryProfile2018PdfAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfile2018PdfAr("");
                    }


                    try
                    {
                        country.setCountryProfile2019Pdf(objectItem.getString("CountryProfile2019Pdf"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfile2019Pdf("");
                    }
                    try
                    {
                        country.setCountryProfile2019PdfAr(objectItem.getString("CountryProfile2019PdfAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfile2019PdfAr("");
                    }
                    try
                    {
                        country.setSummary2019En(objectItem.getString("Summary2019En"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setSummary2019En("");
                    }
                    try
                    {
                        country.setSummary2019Ar(objectItem.getString("Summary2019Ar"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setSummary2019Ar("");
                    }

                    //2020 Profile
                    try
                    {
                        country.setCountryProfile2020Pdf(objectItem.getString("CountryProfile2020Pdf"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfile2020Pdf("");
                    }
                    try
                    {
                        country.setCountryProfile2020PdfAr(objectItem.getString("CountryProfile2020PdfAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setCountryProfile2020PdfAr("");
                    }
                    try
                    {
                        country.setSummary2020En(objectItem.getString("Summary2020En"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setSummary2020En("");
                    }
                    try
                    {
                        country.setSummary2020Ar(objectItem.getString("Summary2020Ar"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        country.setSummary2020Ar("");
                    }


                    // InfoGraphic has no guard: a country without it throws to the outer catch, so
                    // that country is dropped together with all after it, though its scalar fields
                    // were already read.
                    JSONObject infoObject=objectItem.getJSONObject("InfoGraphic");
                    try
                    {
                        // Each URL falls back to "" on its own, so an InfoGraphic with only UrlEn
                        // still attaches.
                        infographic.setUrlEn(infoObject.getString("UrlEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        infographic.setUrlEn("");
                    }
                    try
                    {
                        infographic.setUrlAr(infoObject.getString("UrlAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        infographic.setUrlAr("");
                    }
                    // Attached only after the InfoGraphic object was found, so every returned
                    // country has one.
                    country.setInfographic(infographic);
                    arrMyObjects.add(country);
                }
            }catch (Exception  exception)
            {
                exception.printStackTrace();
            }
        }
        // Countries in source order, truncated at the first entry whose InfoGraphic could not be
        // read.
        return  arrMyObjects;
    }
    /**
     * Parses news or event entries, depending on isNews, each with a category and a list of
     * pictures. The flag only changes which share-URL key is read; all other fields and defaults
     * are the same for both kinds.
     */
    public static  ArrayList<NewsItem> GetNews(String sData,boolean isNews) throws JSONException, UnsupportedEncodingException {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<NewsItem> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A Success other than 1 returns an empty list.
        if (Success==1)
        {
            try
            {
                // Missing or non-array Items is caught at the end and gives an empty list.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    NewsItem newsItem=new NewsItem();
                    // A fresh Category and picture list for each entry, so items never share them.
                    Category category=new Category();
                    ArrayList<MediaItem> arrPictures=new ArrayList<>();
                    // A non-object entry ends the loop at the outer catch.
                    JSONObject jsonObject=data.getJSONObject(i);
                    try
                    {
                        // The server Id goes into the news id field through setNewId; -1 when
                        // missing.
                        newsItem.setNewId(jsonObject.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        newsItem.setNewId(-1);
                    }
                    try
                    {
                        newsItem.setTitle(jsonObject.getString("Title"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        newsItem.setTitle("");
                    }
                    try
                    {
                        // Summary and Description are separate fields with independent ""
                        // defaults.
                        newsItem.setSummary(jsonObject.getString("Summary"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        newsItem.setSummary("");
                    }
                    try
                    {
                        newsItem.setDescription(jsonObject.getString("Description"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        newsItem.setDescription("");
                    }
                    try
                    {
                        // The JSON key is "IsHomePage"; an absent or non-boolean value means
                        // false.
                        newsItem.setHomePage(jsonObject.getBoolean("IsHomePage"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        newsItem.setHomePage(false);
                    }
                    try
                    {
                        // The publish date goes through four steps: the raw string becomes a long
                        // timestamp, then a Date, then a formatted string, then a second
                        // formatting pass whose output is stored. Any exception in any step, from
                        // a missing key to an unparsable value, leaves the date as "".
                        String sDateValue=jsonObject.getString("PublishDate");
                        long longTime= Actions.extractTimeStampLong(sDateValue);
                        Date date=new Date(longTime);
                        final String dateStringValue= Actions.formatDateString(date);
                        final String dateString=Actions.formatDate(dateStringValue);
                        newsItem.setPublishDate(dateString);
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        newsItem.setPublishDate("");
                    }
                    try
                    {
                        // PermaLink is copied as sent, "" when absent.
                        newsItem.setPermaLink(jsonObject.getString("PermaLink"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        newsItem.setPermaLink("");
                    }
                    try {
                        // Type is kept as a string; no mapping to a type id happens here.
                        newsItem.setType(jsonObject.getString("Type"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        newsItem.setType("");
                    }
                    try {
                        // isNews true reads "NewsUrl", false reads "EventUrl"; the other key is
                        // ignored even if present, so an event parsed with isNews true gets ""
                        // unless it also carries NewsUrl.
                        newsItem.setShareUrl(jsonObject.getString(isNews?"NewsUrl":"EventUrl"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        newsItem.setShareUrl("");
                    }
                    // Category has no guard; a missing Category ends the loop at the outer catch
                    // and drops this entry and those after it.
                    JSONObject categ=jsonObject.getJSONObject("Category");
                    try
                    {
                        category.setId(categ.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks a category without a usable Id, while the item itself is kept.
                        category.setId(-1);
                    }
                    try
                    {
                        // Category names use "NameEn" and "NameAr".
                        category.setNameEn(categ.getString("NameEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        category.setNameEn("");
                    }
                    try
                    {
                        category.setNameAr(categ.getString("NameAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        category.setNameAr("");
                    }
                    // Attached before pictures are read, but the item is appended only after both.
                    newsItem.setCategory(category);
                    // Pictures is also unguarded; an entry without the array is dropped in the
                    // same way, even though its category was already built.
                    JSONArray pictures=jsonObject.getJSONArray("Pictures");
                    // Pictures are kept in array order; an empty array gives an empty list, not
                    // null.
                    for (int j=0;j<pictures.length();j++)
                    {
                        MediaItem mediaItem=new MediaItem();
                        // A picture entry that is not an object ends the whole Items loop, not
                        // just this picture list.
                        JSONObject jsonObjectPicture=pictures.getJSONObject(j);
                        try
                        {
                            mediaItem.setId(jsonObjectPicture.getInt("Id"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setId(-1);
                        }
                        try
                        {
                            mediaItem.setPageSize(jsonObjectPicture.getInt("PageSize"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            // A missing PageSize becomes 0.
                            mediaItem.setPageSize(0);
                        }
                        try
                        {
                            mediaItem.setCaptionEn(jsonObjectPicture.getString("CaptionEn"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setCaptionEn("");
                        }
                        try
                        {
                            mediaItem.setCaptionAr(jsonObjectPicture.getString("CaptionAr"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setCaptionAr("");
                        }
                        try
                        {
                            mediaItem.setTypeId(jsonObjectPicture.getInt("TypeId"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            // -1 for a picture without a usable TypeId.
                            mediaItem.setTypeId(-1);
                        }
                        try
                        {
                            mediaItem.setFileName(jsonObjectPicture.getString("FileName"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setFileName("");
                        }
                        try
                        {
                            // Both a YouTube path and a file path are read; either can be "".
                            mediaItem.setYoutubePath(jsonObjectPicture.getString("YoutubePath"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setYoutubePath("");
                        }
                        try
                        {
                            mediaItem.setFilePath(jsonObjectPicture.getString("FilePath"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setFilePath("");
                        }
                        // Every picture object is appended, even with all fields defaulted.
                        arrPictures.add(mediaItem);
                    }
                    // Attached once all pictures parsed, so a returned item's picture list is
                    // never partial.
                    newsItem.setPictures(arrPictures);
                    // Appended last, after its category and pictures.
                    arrMyObjects.add(newsItem);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Items in source order, truncated at the first entry missing Category or Pictures.
        return arrMyObjects;
    }
    /**
     * Single-object counterpart of GetNews: Items is one entry, parsed with the same keys, date
     * conversion and isNews share-URL choice, and returned as one NewsItem. Failures below leave
     * the item partly filled instead of throwing.
     */
    public static   NewsItem GetNewsRecord(String sData,boolean isNews) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        NewsItem newsItem=new NewsItem();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // When Success is not 1, the NewsItem is returned with none of its setters called.
        if (Success==1)
        {
            try
            {
                // Items must be one object here; an array in its place is caught at the end.
                JSONObject jsonObject=mainJSONResult.getJSONObject("Items");
                // Category and picture list are built locally and attached only when their parts
                // are reached.
                Category category=new Category();
                ArrayList<MediaItem> arrPictures=new ArrayList<>();
                try
                {
                    newsItem.setNewId(jsonObject.getInt("Id"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    // -1 marks a record without a usable Id.
                    newsItem.setNewId(-1);
                }
                try
                {
                    newsItem.setTitle(jsonObject.getString("Title"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    newsItem.setTitle("");
                }
                try
                {
                    newsItem.setSummary(jsonObject.getString("Summary"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    newsItem.setSummary("");
                }
                try
                {
                    newsItem.setDescription(jsonObject.getString("Description"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    newsItem.setDescription("");
                }
                try
                {
                    // Same "IsHomePage" key and false default as the list parser.
                    newsItem.setHomePage(jsonObject.getBoolean("IsHomePage"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    newsItem.setHomePage(false);
                }
                try
                {
                    // Same four-step date conversion as in GetNews; any failure stores "".
                    String sDateValue=jsonObject.getString("PublishDate");
                    long longTime= Actions.extractTimeStampLong(sDateValue);
                    Date date=new Date(longTime);
                    final String dateStringValue= Actions.formatDateString(date);
                    final String dateString=Actions.formatDate(dateStringValue);
                    newsItem.setPublishDate(dateString);
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    newsItem.setPublishDate("");
                }
                try
                {
                    newsItem.setPermaLink(jsonObject.getString("PermaLink"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    newsItem.setPermaLink("");
                }
                try {
                    newsItem.setType(jsonObject.getString("Type"));
                } catch (Exception e) {
                    e.printStackTrace();
                    newsItem.setType("");
                }
                try {
                    // The isNews flag picks "NewsUrl" or "EventUrl", exactly as in the list
                    // parser.
                    newsItem.setShareUrl(jsonObject.getString(isNews?"NewsUrl":"EventUrl"));
                } catch (Exception e) {
                    e.printStackTrace();
                    newsItem.setShareUrl("");
                }
                // Missing Category here leaves newsItem with its scalar fields set but no category
                // or pictures, since setCategory and setPictures are skipped.
                JSONObject categ=jsonObject.getJSONObject("Category");
                try
                {
                    category.setId(categ.getInt("Id"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    // -1 for a category without a usable Id.
                    category.setId(-1);
                }
                try
                {
                    category.setNameEn(categ.getString("NameEn"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    category.setNameEn("");
                }
                try
                {
                    category.setNameAr(categ.getString("NameAr"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    category.setNameAr("");
                }
                // The category is attached before pictures are read, so a record whose Pictures
                // fails still has its category.
                newsItem.setCategory(category);
                // Without a Pictures array the outer catch is reached and setPictures never runs.
                JSONArray pictures=jsonObject.getJSONArray("Pictures");
                for (int j=0;j<pictures.length();j++)
                {
                    MediaItem mediaItem=new MediaItem();
                    // A picture entry that is not an object stops the picture loop and skips
                    // setPictures.
                    JSONObject jsonObjectPicture=pictures.getJSONObject(j);
                    try
                    {
                        mediaItem.setId(jsonObjectPicture.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setId(-1);
                    }
                    try
                    {
                        mediaItem.setPageSize(jsonObjectPicture.getInt("PageSize"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // A missing PageSize becomes 0.
                        mediaItem.setPageSize(0);
                    }
                    try
                    {
                        mediaItem.setCaptionEn(jsonObjectPicture.getString("CaptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setCaptionEn("");
                    }
                    try
                    {
                        mediaItem.setCaptionAr(jsonObjectPicture.getString("CaptionAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setCaptionAr("");
                    }
                    try
                    {
                        mediaItem.setTypeId(jsonObjectPicture.getInt("TypeId"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setTypeId(-1);
                    }
                    try
                    {
                        mediaItem.setFileName(jsonObjectPicture.getString("FileName"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setFileName("");
                    }
                    try
                    {
                        mediaItem.setYoutubePath(jsonObjectPicture.getString("YoutubePath"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setYoutubePath("");
                    }
                    try
                    {
                        mediaItem.setFilePath(jsonObjectPicture.getString("FilePath"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setFilePath("");
                    }
                    // Each picture object is appended in order.
                    arrPictures.add(mediaItem);
                }
                // Attached only when all pictures parsed.
                newsItem.setPictures(arrPictures);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Returned even if parsing stopped early, so callers may get a partly filled item instead
        // of an exception.
        return newsItem;
    }
    /**
     * Parses publications, each with an author list from "Authors" and a picture list from
     * "Pictures". The publish date follows the same conversion chain as news, and both arrays are
     * required for an entry to be kept.
     */
    public static  ArrayList<Publication> GetPublications(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<Publication> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A Success other than 1 returns an empty list.
        if (Success==1)
        {
            try
            {
                // Missing or non-array Items gives an empty list through the outer catch.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    Publication publication=new Publication();
                    // Fresh author and picture lists per publication.
                    ArrayList<Author> arrAuthors=new ArrayList<>();
                    ArrayList<MediaItem> arrPictures=new ArrayList<>();
                    // A non-object entry ends the loop.
                    JSONObject jsonObject=data.getJSONObject(i);
                    try
                    {
                        publication.setId(jsonObject.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks a publication without a usable Id.
                        publication.setId(-1);
                    }
                    try
                    {
                        publication.setTitle(jsonObject.getString("Title"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        publication.setTitle("");
                    }
                    try
                    {
                        publication.setSummary(jsonObject.getString("Summary"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        publication.setSummary("");
                    }
                    try
                    {
                        // Text is the body field, separate from Summary, each with its own ""
                        // default.
                        publication.setText(jsonObject.getString("Text"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        publication.setText("");
                    }
                    try
                    {
                        // Same conversion as for news: string to long timestamp to Date, then two
                        // formatting steps; any failure stores "".
                        String sDateValue=jsonObject.getString("PublishDate");
                        long longTime= Actions.extractTimeStampLong(sDateValue);
                        Date date=new Date(longTime);
                        final String dateStringValue= Actions.formatDateString(date);
                        final String dateString=Actions.formatDate(dateStringValue);
                        publication.setPublishDate(dateString);
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        publication.setPublishDate("");
                    }
                    try
                    {
                        // TypeId is stored as an int, -1 when missing or not numeric.
                        publication.setTypeId(jsonObject.getInt("TypeId"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        publication.setTypeId(-1);
                    }
                    // Authors is required: without it the outer catch drops this publication and
                    // every later one.
                    JSONArray authors=jsonObject.getJSONArray("Authors");
                    for (int j=0;j<authors.length();j++)
                    {
                        // Created before the try so that an entry that is not an object still
                        // yields an Author, one on which no setter ran.
                        Author author=new Author();
                        // This try contains faults in one author entry, so one bad entry never
                        // removes the publication.
                        try
                        {
                            JSONObject jsonObject1=authors.getJSONObject(j);
                            try
                            {
                                author.setId(jsonObject1.getInt("Id"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                author.setId(-1);
                            }
                            try
                            {
                                author.setNameAr(jsonObject1.getString("NameAr"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                author.setNameAr("");
                            }
                            try
                            {
                                // The English author name comes from "Name", matching GetAuthors.
                                author.setNameEn(jsonObject1.getString("Name"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                author.setNameEn("");
                            }
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        // Runs after the inner catch, so the author list always has as many
                        // entries as the Authors array.
                        arrAuthors.add(author);
                    }
                    // Attached before pictures are read.
                    publication.setAllAuthors(arrAuthors);
                    // Pictures is read after authors are attached; missing it drops the
                    // publication even though setAllAuthors already ran on it.
                    JSONArray arrayPictures=jsonObject.getJSONArray("Pictures");
                    for (int k=0;k<arrayPictures.length();k++)
                    {
                        // Unlike authors, a picture entry that is not an object is not caught
                        // locally and ends the whole list at the outer catch.
                        JSONObject jsonObject1=arrayPictures.getJSONObject(k);
                        MediaItem mediaItem=new MediaItem();
                        try
                        {
                            mediaItem.setId(jsonObject1.getInt("Id"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setId(-1);
                        }
                        try
                        {
                            mediaItem.setPageSize(jsonObject1.getInt("PageSize"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            // A missing PageSize becomes 0.
                            mediaItem.setPageSize(0);
                        }
                        try
                        {
                            mediaItem.setCaptionEn(jsonObject1.getString("CaptionEn"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setCaptionEn("");
                        }
                        try
                        {
                            mediaItem.setCaptionAr(jsonObject1.getString("CaptionAr"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setCaptionAr("");
                        }
                        try
                        {
                            mediaItem.setTypeId(jsonObject1.getInt("TypeId"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            // -1 for a picture without a usable TypeId.
                            mediaItem.setTypeId(-1);
                        }
                        try
                        {
                            mediaItem.setFileName(jsonObject1.getString("FileName"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setFileName("");
                        }
                        try
                        {
                            mediaItem.setYoutubePath(jsonObject1.getString("YoutubePath"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setYoutubePath("");
                        }
                        try
                        {
                            mediaItem.setFilePath(jsonObject1.getString("FilePath"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setFilePath("");
                        }
                        try
                        {
                            mediaItem.setCaptionEn(jsonObject1.getString("CaptionEn"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setCaptionEn("");
                        }
                        try
                        {
                            mediaItem.setCaptionEn(jsonObject1.getString("CaptionEn"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setCaptionEn("");
                        }
                        try
                        {
                            mediaItem.setCaptionEn(jsonObject1.getString("CaptionEn"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setCaptionEn("");
                        }
                        // Each picture is appended in order.
                        arrPictures.add(mediaItem);
                    }
                    // Attached only when every picture parsed.
                    publication.setAllPictures(arrPictures);
                    // Appended last, after both lists are attached.
                    arrMyObjects.add(publication);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Publications in source order, truncated at the first entry missing Authors or Pictures
        // or holding a bad picture.
        return  arrMyObjects;
    }
  /**
   * Single-object form of GetPublications with the same keys, date conversion, and nested author
   * and picture handling. Failures leave the returned Publication partly filled instead of
   * throwing.
   */
  public static Publication GetPublicationRecord(String sData) throws JSONException, UnsupportedEncodingException
  {
      JSONObject mainJSONResult=new JSONObject(sData);
      Publication publication=new Publication();
      String Message=mainJSONResult.getString("Message");
      int Success=mainJSONResult.getInt("Success");
      // A Success other than 1 returns the Publication with no setters called.
      if (Success==1)
      {
          try
          {
              // Items must be one object; an array or missing key is caught at the end.
              JSONObject jsonObject=mainJSONResult.getJSONObject("Items");
              ArrayList<Author> arrAuthors=new ArrayList<>();
              ArrayList<MediaItem> arrPictures=new ArrayList<>();
              try
              {
                  publication.setId(jsonObject.getInt("Id"));
              }catch (Exception exception)
              {
                  exception.printStackTrace();
                  // -1 for a record without a usable Id.
                  publication.setId(-1);
              }
              try
              {
                  publication.setTitle(jsonObject.getString("Title"));
              }catch (Exception exception)
              {
                  exception.printStackTrace();
                  publication.setTitle("");
              }
              try
              {
                  publication.setSummary(jsonObject.getString("Summary"));
              }catch (Exception exception)
              {
                  exception.printStackTrace();
                  publication.setSummary("");
              }
              try
              {
                  publication.setText(jsonObject.getString("Text"));
              }catch (Exception exception)
              {
                  exception.printStackTrace();
                  publication.setText("");
              }
              try
              {
                  // Same date conversion as the list parser; "" on any failure.
                  String sDateValue=jsonObject.getString("PublishDate");
                  long longTime= Actions.extractTimeStampLong(sDateValue);
                  Date date=new Date(longTime);
                  final String dateStringValue= Actions.formatDateString(date);
                  final String dateString=Actions.formatDate(dateStringValue);
                  publication.setPublishDate(dateString);
              }catch (Exception exception)
              {
                  exception.printStackTrace();
                  publication.setPublishDate("");
              }
              try
              {
                  publication.setTypeId(jsonObject.getInt("TypeId"));
              }catch (Exception exception)
              {
                  exception.printStackTrace();
                  // -1 when TypeId is missing or not numeric.
                  publication.setTypeId(-1);
              }
              // Without Authors, control jumps to the outer catch and neither list is attached.
              JSONArray authors=jsonObject.getJSONArray("Authors");
              for (int j=0;j<authors.length();j++)
              {
                  // Created before the try so that a bad entry still adds an Author with no
                  // setters run.
                  Author author=new Author();
                  try
                  {
                      JSONObject jsonObject1=authors.getJSONObject(j);
                      try
                      {
                          author.setId(jsonObject1.getInt("Id"));
                      }catch (Exception exception)
                      {
                          exception.printStackTrace();
                          author.setId(-1);
                      }
                      try
                      {
                          author.setNameAr(jsonObject1.getString("NameAr"));
                      }catch (Exception exception)
                      {
                          exception.printStackTrace();
                          author.setNameAr("");
                      }
                      try
                      {
                          // English author name from "Name".
                          author.setNameEn(jsonObject1.getString("Name"));
                      }catch (Exception exception)
                      {
                          exception.printStackTrace();
                          author.setNameEn("");
                      }
                  }catch (Exception ex)
                  {
                      ex.printStackTrace();
                  }
                  // Runs after the inner catch, one Author per array entry.
                  arrAuthors.add(author);
              }
              // Authors are attached before pictures, so a Pictures failure leaves the record with
              // authors but no picture list.
              publication.setAllAuthors(arrAuthors);
              // A missing Pictures array leads to the outer catch and skips setAllPictures.
              JSONArray arrayPictures=jsonObject.getJSONArray("Pictures");
              for (int k=0;k<arrayPictures.length();k++)
              {
                  // A non-object picture entry aborts the picture loop, not just that picture.
                  JSONObject jsonObject1=arrayPictures.getJSONObject(k);
                  MediaItem mediaItem=new MediaItem();
                  try
                  {
                      mediaItem.setId(jsonObject1.getInt("Id"));
                  }catch (Exception exception)
                  {
                      exception.printStackTrace();
                      mediaItem.setId(-1);
                  }
                  try
                  {
                      mediaItem.setPageSize(jsonObject1.getInt("PageSize"));
                  }catch (Exception exception)
                  {
                      exception.printStackTrace();
                      // A missing PageSize becomes 0.
                      mediaItem.setPageSize(0);
                  }
                  try
                  {
                      mediaItem.setCaptionEn(jsonObject1.getString("CaptionEn"));
                  }catch (Exception exception)
                  {
                      exception.printStackTrace();
                      mediaItem.setCaptionEn("");
                  }
                  try
                  {
                      mediaItem.setCaptionAr(jsonObject1.getString("CaptionAr"));
                  }catch (Exception exception)
                  {
                      exception.printStackTrace();
                      mediaItem.setCaptionAr("");
                  }
                  try
                  {
                      mediaItem.setTypeId(jsonObject1.getInt("TypeId"));
                  }catch (Exception exception)
                  {
                      exception.printStackTrace();
                      mediaItem.setTypeId(-1);
                  }
                  try
                  {
                      mediaItem.setFileName(jsonObject1.getString("FileName"));
                  }catch (Exception exception)
                  {
                      exception.printStackTrace();
                      mediaItem.setFileName("");
                  }
                  try
                  {
                      mediaItem.setYoutubePath(jsonObject1.getString("YoutubePath"));
                  }catch (Exception exception)
                  {
                      exception.printStackTrace();
                      mediaItem.setYoutubePath("");
                  }
                  try
                  {
                      mediaItem.setFilePath(jsonObject1.getString("FilePath"));
                  }catch (Exception exception)
                  {
                      exception.printStackTrace();
                      mediaItem.setFilePath("");
                  }
                  try
                  {
                      mediaItem.setCaptionEn(jsonObject1.getString("CaptionEn"));
                  }catch (Exception exception)
                  {
                      exception.printStackTrace();
                      mediaItem.setCaptionEn("");
                  }
                  try
                  {
                      mediaItem.setCaptionEn(jsonObject1.getString("CaptionEn"));
                  }catch (Exception exception)
                  {
                      exception.printStackTrace();
                      mediaItem.setCaptionEn("");
                  }
                  try
                  {
                      mediaItem.setCaptionEn(jsonObject1.getString("CaptionEn"));
                  }catch (Exception exception)
                  {
                      exception.printStackTrace();
                      mediaItem.setCaptionEn("");
                  }
                  // Pictures are appended in order.
                  arrPictures.add(mediaItem);
              }
              // Attached only once every picture parsed.
              publication.setAllPictures(arrPictures);
          }catch (Exception e)
          {
              e.printStackTrace();
          }
      }
      // Never null; partly filled when a nested array failed.
      return publication;
  }
    /**
     * Reads one object with two titled bar charts. The JSON keys for the titles are
     * "FirstBarTitle" and "SecondBarTitle", while the chart data keys end in "BarChart"; each of
     * the four strings defaults to "" on its own.
     */
    public static  ExtraBars GetExtraBars(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ExtraBars extraBars=new ExtraBars();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A Success other than 1 returns ExtraBars with no setters called.
        if (Success==1)
        {
            try
            {
                // Items must be an object; otherwise the outer catch returns the unfilled
                // ExtraBars.
                JSONObject data=mainJSONResult.getJSONObject("Items");
                try
                {
                    // The title for the first chart comes from "FirstBarTitle", not
                    // "FirstBarChartTitle".
                    extraBars.setFirstBarChartTitle(data.getString("FirstBarTitle"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    extraBars.setFirstBarChartTitle("");
                }
                try
                {
                    // Chart data is stored as the raw string from the server.
                    extraBars.setFirstBarChart(data.getString("FirstBarChart"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    extraBars.setFirstBarChart("");
                }
                try
                {
                    // The second title key is "SecondBarTitle", in the same pattern as the first.
                    extraBars.setSecondBarChartTitle(data.getString("SecondBarTitle"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    extraBars.setSecondBarChartTitle("");
                }
                try
                {
                    extraBars.setSecondBarChart(data.getString("SecondBarChart"));
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                    extraBars.setSecondBarChart("");
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Never null.
        return extraBars;
    }
    /**
     * Builds a topic tree up to four levels deep: top topics, their Children, those children's
     * Children, and one level below that. Every level below the top also gets a Parent summary
     * (Id, Priority, Name, NameAr) from its own "Parent" object; top topics get none. Only the
     * fourth level has a local guard; a missing array or Parent at any higher level drops the
     * affected top topic and all later ones.
     */
    public static  ArrayList<Topic> GetAllTopics(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<Topic> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // Any Success other than 1 returns an empty list.
        if (Success==1)
        {
            try
            {
                // Missing or non-array Items gives an empty list via the outer catch.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    Topic topic=new Topic();
                    // A fresh second-level list for each top topic.
                    ArrayList<Topic> arrayChildrenTopics=new ArrayList<>();
                    // A non-object top-level entry ends the walk.
                    JSONObject objectItem=data.getJSONObject(i);
                    try
                    {
                        topic.setId(objectItem.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks a topic without a usable Id at this level.
                        topic.setId(-1);
                    }
                    try
                    {
                        // The same eleven scalar fields as GetTopicsByParent are read at every
                        // level of the tree.
                        topic.setName(objectItem.getString("Name"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setName("");
                    }
                    try
                    {
                        topic.setNameAr(objectItem.getString("NameAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setNameAr("");
                    }
                    try
                    {
                        topic.setDescription(objectItem.getString("Description"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setDescription("");
                    }
                    try
                    {
                        topic.setDescriptionAr(objectItem.getString("DescriptionAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setDescriptionAr("");
                    }
                    try
                    {
                        topic.setPriority(objectItem.getInt("Priority"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setPriority(-1);
                    }
                    try
                    {
                        topic.setAbbreviation(objectItem.getString("Abbreviation"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setAbbreviation("");
                    }
                    try
                    {
                        topic.setMobileIconURL(objectItem.getString("MobileIconURL"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setMobileIconURL("");
                    }
                    try
                    {
                        topic.setWebsiteLink(objectItem.getString("WebsiteLink"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setWebsiteLink("");
                    }
                    try
                    {
                        topic.setColor(objectItem.getString("Color"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setColor("");
                    }
                    try
                    {
                        topic.setColorRGB(objectItem.getString("ColorRGB"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        topic.setColorRGB("");
                    }
                    //Children handle now

                    JSONArray children=objectItem.getJSONArray("Children");
                    // Top-level topics must carry Children, possibly empty; the read just before
                    // has no guard, so a missing array drops this topic and all later ones.
                    for (int j=0;j<children.length();j++)
                    {
                        // A second-level entry that is not an object also ends the whole top-level
                        // walk.
                        JSONObject jsonObject=children.getJSONObject(j);
                        Topic child=new Topic();
                        // Parent describes the enclosing topic as the server reports it; it is
                        // built from the child's "Parent" object, not from the Topic being
                        // iterated, so the two can differ if the JSON disagrees.
                        Parent parent=new Parent();
                        // A fresh third-level list per second-level topic.
                        ArrayList<Topic> arrChildrenChildrenTopics=new ArrayList<>();
                        try
                        {
                            child.setId(jsonObject.getInt("Id"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            // -1 for a second-level topic without a usable Id.
                            child.setId(-1);
                        }
                        try
                        {
                            child.setName(jsonObject.getString("Name"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            child.setName("");
                        }
                        try
                        {
                            child.setNameAr(jsonObject.getString("NameAr"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            child.setNameAr("");
                        }
                        try
                        {
                            child.setDescription(jsonObject.getString("Description"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            child.setDescription("");
                        }
                        try
                        {
                            child.setDescriptionAr(jsonObject.getString("DescriptionAr"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            child.setDescriptionAr("");
                        }
                        try
                        {
                            child.setPriority(jsonObject.getInt("Priority"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            child.setPriority(-1);
                        }
                        try
                        {
                            child.setAbbreviation(jsonObject.getString("Abbreviation"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            child.setAbbreviation("");
                        }
                        try
                        {
                            child.setMobileIconURL(jsonObject.getString("MobileIconURL"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            child.setMobileIconURL("");
                        }
                        try
                        {
                            child.setWebsiteLink(jsonObject.getString("WebsiteLink"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            child.setWebsiteLink("");
                        }
                        try
                        {
                            child.setColor(jsonObject.getString("Color"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            child.setColor("");
                        }
                        try
                        {
                            child.setColorRGB(jsonObject.getString("ColorRGB"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            child.setColorRGB("");
                        }
                        // Unguarded: every second-level topic must have a Parent object, or the
                        // whole top-level walk stops here.
                        JSONObject jsobParent=jsonObject.getJSONObject("Parent");
                        try
                        {
                            // Parent Id and Priority default to -1, its names to "".
                            parent.setId(jsobParent.getInt("Id"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            parent.setId(-1);
                        }
                        try
                        {
                            parent.setPriority(jsobParent.getInt("Priority"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            parent.setPriority(-1);
                        }
                        try
                        {
                            parent.setName(jsobParent.getString("Name"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            parent.setName("");
                        }
                        try
                        {
                            parent.setNameAr(jsobParent.getString("NameAr"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            parent.setNameAr("");
                        }
                        // The parent summary is attached before the third level is read.
                        child.setParent(parent);
                        // Third-level Children is also required at this depth; only the fourth
                        // level below has its own try.
                        JSONArray arrChildrenChildren=jsonObject.getJSONArray("Children");
                        for (int k=0;k<arrChildrenChildren.length();k++)
                        {
                            // A non-object third-level entry ends the entire walk at the outer
                            // catch.
                            JSONObject jsonObject1=arrChildrenChildren.getJSONObject(k);
                            Topic topicChildChild=new Topic();
                            Parent parentChild=new Parent();
                            // Collects fourth-level topics for one third-level topic.
                            ArrayList<Topic> arrChildren=new ArrayList<>();
                            try
                            {
                                topicChildChild.setId(jsonObject1.getInt("Id"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                // -1 for a third-level topic without a usable Id.
                                topicChildChild.setId(-1);
                            }
                            try
                            {
                                topicChildChild.setName(jsonObject1.getString("Name"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                topicChildChild.setName("");
                            }
                            try
                            {
                                topicChildChild.setNameAr(jsonObject1.getString("NameAr"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                topicChildChild.setNameAr("");
                            }
                            try
                            {
                                topicChildChild.setDescription(jsonObject1.getString("Description"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                topicChildChild.setDescription("");
                            }
                            try
                            {
                                topicChildChild.setDescriptionAr(jsonObject1.getString("DescriptionAr"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                topicChildChild.setDescriptionAr("");
                            }
                            try
                            {
                                topicChildChild.setPriority(jsonObject1.getInt("Priority"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                topicChildChild.setPriority(-1);
                            }
                            try
                            {
                                topicChildChild.setAbbreviation(jsonObject1.getString("Abbreviation"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                topicChildChild.setAbbreviation("");
                            }
                            try
                            {
                                topicChildChild.setMobileIconURL(jsonObject1.getString("MobileIconURL"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                topicChildChild.setMobileIconURL("");
                            }
                            try
                            {
                                topicChildChild.setWebsiteLink(jsonObject1.getString("WebsiteLink"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                topicChildChild.setWebsiteLink("");
                            }
                            try
                            {
                                topicChildChild.setColor(jsonObject1.getString("Color"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                topicChildChild.setColor("");
                            }
                            try
                            {
                                topicChildChild.setColorRGB(jsonObject1.getString("ColorRGB"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                topicChildChild.setColorRGB("");
                            }
                            // Every third-level topic must have a Parent object; this read is
                            // unguarded.
                            JSONObject jsObjectChildParent=jsonObject1.getJSONObject("Parent");
                            try
                            {
                                // The third-level parent summary uses the same four fields and
                                // defaults as the level above.
                                parentChild.setId(jsObjectChildParent.getInt("Id"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                parentChild.setId(-1);
                            }
                            try
                            {
                                parentChild.setPriority(jsObjectChildParent.getInt("Priority"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                parentChild.setPriority(-1);
                            }
                            try
                            {
                                parentChild.setName(jsObjectChildParent.getString("Name"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                parentChild.setName("");
                            }
                            try
                            {
                                parentChild.setNameAr(jsObjectChildParent.getString("NameAr"));
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                                parentChild.setNameAr("");
                            }
                            // This try is the only local guard in the tree: if the fourth-level
                            // Children array or any of its entries is missing or malformed, the
                            // third-level topic is still kept with its parent, but
                            // setAllChildrenTopics is skipped for it.
                            try
                            {
                                JSONArray arrChildrenChildrenChild=jsonObject1.getJSONArray("Children");
                                // Fourth-level topics read no Children of their own, so deeper
                                // JSON levels are ignored.
                                for (int kc=0;kc<arrChildrenChildrenChild.length();kc++)
                                {
                                    JSONObject JsonObjectChildrenChildrenChild=arrChildrenChildrenChild.getJSONObject(kc);
                                    Topic topicChildrenChildrenChild=new Topic();
                                    Parent parentChildrenChildPointer=new Parent();
                                    try
                                    {
                                        topicChildrenChildrenChild.setId(JsonObjectChildrenChildrenChild.getInt("Id"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        // -1 for a fourth-level topic without a usable Id.
                                        topicChildrenChildrenChild.setId(-1);
                                    }
                                    try
                                    {
                                        topicChildrenChildrenChild.setName(JsonObjectChildrenChildrenChild.getString("Name"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        topicChildrenChildrenChild.setName("");
                                    }
                                    try
                                    {
                                        topicChildrenChildrenChild.setNameAr(JsonObjectChildrenChildrenChild.getString("NameAr"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        topicChildrenChildrenChild.setNameAr("");
                                    }
                                    try
                                    {
                                        topicChildrenChildrenChild.setDescription(JsonObjectChildrenChildrenChild.getString("Description"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        topicChildrenChildrenChild.setDescription("");
                                    }
                                    try
                                    {
                                        topicChildrenChildrenChild.setDescriptionAr(JsonObjectChildrenChildrenChild.getString("DescriptionAr"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        topicChildrenChildrenChild.setDescriptionAr("");
                                    }
                                    try
                                    {
                                        topicChildrenChildrenChild.setPriority(JsonObjectChildrenChildrenChild.getInt("Priority"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        topicChildrenChildrenChild.setPriority(-1);
                                    }
                                    try
                                    {
                                        topicChildrenChildrenChild.setAbbreviation(JsonObjectChildrenChildrenChild.getString("Abbreviation"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        topicChildrenChildrenChild.setAbbreviation("");
                                    }
                                    try
                                    {
                                        topicChildrenChildrenChild.setMobileIconURL(JsonObjectChildrenChildrenChild.getString("MobileIconURL"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        topicChildrenChildrenChild.setMobileIconURL("");
                                    }
                                    try
                                    {
                                        topicChildrenChildrenChild.setWebsiteLink(JsonObjectChildrenChildrenChild.getString("WebsiteLink"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        topicChildrenChildrenChild.setWebsiteLink("");
                                    }
                                    try
                                    {
                                        topicChildrenChildrenChild.setColor(JsonObjectChildrenChildrenChild.getString("Color"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        topicChildrenChildrenChild.setColor("");
                                    }
                                    try
                                    {
                                        topicChildrenChildrenChild.setColorRGB(JsonObjectChildrenChildrenChild.getString("ColorRGB"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        topicChildrenChildrenChild.setColorRGB("");
                                    }

                                    // A fourth-level entry without a Parent object is caught by
                                    // the local try, ending this fourth-level list early.
                                    JSONObject jsonChildChildPointer=JsonObjectChildrenChildrenChild.getJSONObject("Parent");
                                    try
                                    {
                                        // Fourth-level parent fields use the same defaults as
                                        // higher levels.
                                        parentChildrenChildPointer.setId(jsonChildChildPointer.getInt("Id"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        parentChildrenChildPointer.setId(-1);
                                    }
                                    try
                                    {
                                        parentChildrenChildPointer.setPriority(jsonChildChildPointer.getInt("Priority"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        parentChildrenChildPointer.setPriority(-1);
                                    }
                                    try
                                    {
                                        parentChildrenChildPointer.setName(jsonChildChildPointer.getString("Name"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        parentChildrenChildPointer.setName("");
                                    }
                                    try
                                    {
                                        parentChildrenChildPointer.setNameAr(jsonChildChildPointer.getString("NameAr"));
                                    }catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                        parentChildrenChildPointer.setNameAr("");
                                    }
                                    // The parent is attached before the topic joins the list, so
                                    // every listed fourth-level topic has one.
                                    topicChildrenChildrenChild.setParent(parentChildrenChildPointer);
                                    // Appended only after its Parent was read.
                                    arrChildren.add(topicChildrenChildrenChild);
                                }
                                // Runs only when every fourth-level entry parsed; for two entries
                                // where the second lacks Parent, the first is in arrChildren but
                                // never attached.
                                topicChildChild.setAllChildrenTopics(arrChildren);
                            }catch (Exception ex)
                            {
                                // Prints the error and lets the third-level topic continue without
                                // a fourth-level list.
                                ex.printStackTrace();
                            }

                            // The parent is attached after the guarded block, so it is set whether
                            // or not the fourth level parsed.
                            topicChildChild.setParent(parentChild);
                            // Every third-level topic that reached this point is appended.
                            arrChildrenChildrenTopics.add(topicChildChild);
                        }
                        // Third-level topics are attached to their second-level parent once all
                        // were read.
                        child.setAllChildrenTopics(arrChildrenChildrenTopics);
                        // A second-level topic is appended only after its whole subtree finished.
                        arrayChildrenTopics.add(child);
                    }

                    // The second-level list is attached only after every child and its subtree
                    // completed.
                    topic.setAllChildrenTopics(arrayChildrenTopics);
                    // Appended last, so a returned top topic always carries its full second level.
                    arrMyObjects.add(topic);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Top topics in source order, cut off at the first whose subtree failed above the fourth
        // level.
        return arrMyObjects;
    }
    /**
     * Parses albums, each with bilingual names, a date string and a list of pictures turned into
     * MediaItems. The Pictures array is required for an album to be kept.
     */
    public static  ArrayList<Album> GetGallery(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<Album> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A Success other than 1 returns an empty list.
        if (Success==1)
        {
            try
            {
                // Missing or non-array Items gives an empty list.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    // A non-object album entry ends the loop.
                    JSONObject jsonObject=data.getJSONObject(i);
                    Album album=new Album();
                    // A fresh picture list per album.
                    ArrayList<MediaItem> arrPictures=new ArrayList<>();
                    try
                    {
                        album.setId(jsonObject.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks an album without a usable Id.
                        album.setId(-1);
                    }
                    try
                    {
                        album.setNameAr(jsonObject.getString("NameAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        album.setNameAr("");
                    }
                    try
                    {
                        // English album name key is "NameEn".
                        album.setNameEn(jsonObject.getString("NameEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        album.setNameEn("");
                    }
                    try
                    {
                        // Date is kept verbatim; it does not pass through the date conversion used
                        // for news and publications.
                        album.setDate(jsonObject.getString("Date"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        album.setDate("");
                    }
                    // Pictures is required; an album without it ends the loop and drops that album
                    // and those after it.
                    JSONArray data1=jsonObject.getJSONArray("Pictures");
                    for (int j=0;j<data1.length();j++)
                    {
                        // A picture entry that is not an object also ends the whole album loop.
                        JSONObject object=data1.getJSONObject(j);
                        MediaItem mediaItem=new MediaItem();
                        try
                        {
                            mediaItem.setId(object.getInt("Id"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setId(-1);
                        }
                        try
                        {
                            mediaItem.setPageSize(object.getInt("PageSize"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            // A missing PageSize becomes 0.
                            mediaItem.setPageSize(0);
                        }
                        try
                        {
                            mediaItem.setCaptionEn(object.getString("CaptionEn"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setCaptionEn("");
                        }
                        try
                        {
                            mediaItem.setCaptionAr(object.getString("CaptionAr"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setCaptionAr("");
                        }
                        try
                        {
                            mediaItem.setTypeId(object.getInt("TypeId"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            // -1 for a picture without a usable TypeId.
                            mediaItem.setTypeId(-1);
                        }
                        try
                        {
                            mediaItem.setFileName(object.getString("FileName"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setFileName("");
                        }
                        try
                        {
                            // YouTube path and file path are both read; either may be "".
                            mediaItem.setYoutubePath(object.getString("YoutubePath"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setYoutubePath("");
                        }
                        try
                        {
                            mediaItem.setFilePath(object.getString("FilePath"));
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                            mediaItem.setFilePath("");
                        }
                        // Each picture object is appended in order.
                        arrPictures.add(mediaItem);
                    }
                    // Attached only when every picture parsed.
                    album.setAllPictures(arrPictures);
                    // Albums are appended after their pictures.
                    arrMyObjects.add(album);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Albums in source order, truncated at the first failed album.
        return  arrMyObjects;
    }
    /**
     * Parses a flat list of media entries with the same eight fields read for pictures in the
     * other parsers here, and no nesting.
     */
    public static  ArrayList<MediaItem> GetMediaItems(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<MediaItem> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A Success other than 1 returns an empty list.
        if (Success==1)
        {
            try
            {
                // Missing or non-array Items gives an empty list.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    // A non-object entry ends the loop; items already added are kept.
                    JSONObject object=data.getJSONObject(i);
                    MediaItem mediaItem=new MediaItem();
                    try
                    {
                        mediaItem.setId(object.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks an item without a usable Id.
                        mediaItem.setId(-1);
                    }
                    try
                    {
                        mediaItem.setPageSize(object.getInt("PageSize"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // PageSize falls back to 0, the only numeric default here that is not -1.
                        mediaItem.setPageSize(0);
                    }
                    try
                    {
                        mediaItem.setCaptionEn(object.getString("CaptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setCaptionEn("");
                    }
                    try
                    {
                        mediaItem.setCaptionAr(object.getString("CaptionAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setCaptionAr("");
                    }
                    try
                    {
                        mediaItem.setTypeId(object.getInt("TypeId"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 for an item without a usable TypeId.
                        mediaItem.setTypeId(-1);
                    }
                    try
                    {
                        mediaItem.setFileName(object.getString("FileName"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setFileName("");
                    }
                    try
                    {
                        // Both a YouTube path and a file path are read, so an entry can hold a
                        // video reference, a file, or both.
                        mediaItem.setYoutubePath(object.getString("YoutubePath"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setYoutubePath("");
                    }
                    try
                    {
                        mediaItem.setFilePath(object.getString("FilePath"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem.setFilePath("");
                    }
                    // Every object entry is appended, including ones with all defaults.
                    arrMyObjects.add(mediaItem);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Media items in source order.
        return  arrMyObjects;
    }
    /**
     * Parses team members with bilingual names and descriptions and an embedded "Image" object
     * attached as a MediaItem. The image is required: a member without it ends the loop.
     */
    public static  ArrayList<TeamMember> GetTeamMembers(String sData) throws JSONException, UnsupportedEncodingException
    {
        JSONObject mainJSONResult=new JSONObject(sData);
        ArrayList<TeamMember> arrMyObjects=new ArrayList<>();
        String Message=mainJSONResult.getString("Message");
        int Success=mainJSONResult.getInt("Success");
        // A Success other than 1 returns an empty list.
        if (Success==1)
        {
            try
            {
                // Missing or non-array Items gives an empty list through the outer catch.
                JSONArray data=mainJSONResult.getJSONArray("Items");
                for (int i=0;i<data.length();i++)
                {
                    TeamMember teamMember=new TeamMember();
                    // A non-object entry ends the loop.
                    JSONObject jsonObject=data.getJSONObject(i);
                    try
                    {
                        teamMember.setId(jsonObject.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 marks a member without a usable Id.
                        teamMember.setId(-1);
                    }

                    try
                    {
                        // English name key is "NameEn".
                        teamMember.setNameEn(jsonObject.getString("NameEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        teamMember.setNameEn("");
                    }
                    try
                    {
                        teamMember.setNameAr(jsonObject.getString("NameAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        teamMember.setNameAr("");
                    }
                    try
                    {
                        // Descriptions are read per language with independent "" defaults.
                        teamMember.setDescriptionAr(jsonObject.getString("DescriptionAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        teamMember.setDescriptionAr("");
                    }
                    try
                    {
                        teamMember.setDescriptionEn(jsonObject.getString("DescriptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        teamMember.setDescriptionEn("");
                    }
                    // Image is required: a member without it stops the loop at the outer catch,
                    // dropping that member and the rest.
                    JSONObject imageObject=jsonObject.getJSONObject("Image");
                    // A fresh MediaItem per member, so members never share an image.
                    MediaItem mediaItem1=new MediaItem();
                    try
                    {
                        mediaItem1.setId(imageObject.getInt("Id"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem1.setId(-1);
                    }
                    try
                    {
                        mediaItem1.setPageSize(imageObject.getInt("PageSize"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // A missing PageSize becomes 0.
                        mediaItem1.setPageSize(0);
                    }
                    try
                    {
                        mediaItem1.setCaptionEn(imageObject.getString("CaptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem1.setCaptionEn("");
                    }
                    try
                    {
                        mediaItem1.setCaptionAr(imageObject.getString("CaptionAr"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem1.setCaptionAr("");
                    }
                    try
                    {
                        mediaItem1.setTypeId(imageObject.getInt("TypeId"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // -1 for an image without a usable TypeId.
                        mediaItem1.setTypeId(-1);
                    }
                    try
                    {
                        mediaItem1.setFileName(imageObject.getString("FileName"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem1.setFileName("");
                    }
                    try
                    {
                        mediaItem1.setYoutubePath(imageObject.getString("YoutubePath"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem1.setYoutubePath("");
                    }
                    try
                    {
                        // FilePath is stored as the server sent it.
                        mediaItem1.setFilePath(imageObject.getString("FilePath"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem1.setFilePath("");
                    }
                    try
                    {
                        mediaItem1.setCaptionEn(imageObject.getString("CaptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem1.setCaptionEn("");
                    }
                    try
                    {
                        mediaItem1.setCaptionEn(imageObject.getString("CaptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem1.setCaptionEn("");
                    }
                    try
                    {
                        mediaItem1.setCaptionEn(imageObject.getString("CaptionEn"));
                    }catch (Exception exception)
                    {
                        exception.printStackTrace();
                        mediaItem1.setCaptionEn("");
                    }
                    // Attached before the member is appended, so each returned member has an
                    // image.
                    teamMember.setImage(mediaItem1);
                    // Appended last, once its image is attached.
                    arrMyObjects.add(teamMember);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Members in source order, truncated at the first one without an Image object.
        return arrMyObjects;
    }

}
