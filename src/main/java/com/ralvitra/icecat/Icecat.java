/*
 * Fetches a product datasheet from the Icecat JSON API by GTIN, by brand plus product code, or by
 * Icecat id, keeps the parsed response in the instance, and reads parts of it back as strings,
 * collections or HTML tables. Each fetch clears the stored sheet and builds a query from the
 * username, language and content. It then calls DBAdapter.getJSONObjectFromUrl and stores the
 * returned JSONObject only when the status is true. Every getDS reader works on that stored sheet,
 * so a fetch (or setjDatasheet) must come first; with no sheet the readers return an empty string
 * or an empty collection. The table and map builders go through getDSFeatures and
 * getDSReasonToBuy, and the table builders pass the text through escapeHtml.
 */
package com.ralvitra.icecat;

import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Icecat {

    /**
     * Values for the Content parameter of the query; getContent falls back to CONTENT_All when
     * none is set, and the fetch methods append whatever content string they receive without
     * encoding it.
     */
    public final static String CONTENT_All = "All";
    public final static String CONTENT_GeneralInfo = "GeneralInfo";
    public final static String CONTENT_Image = "Image";
    public final static String CONTENT_Multimedia = "Multimedia";
    public final static String CONTENT_Gallery = "Gallery";
    public final static String CONTENT_FeatureLogos = "FeatureLogos";
    public final static String CONTENTDescription = "Description";
    public final static String CONTENTReasonsToBuy = "ReasonsToBuy";
    public final static String CONTENT_Reviews = "Reviews";
    public final static String CONTENT_Related = "Related";    
    public final static String CONTENT_Dictionary = "Dictionary";        
    /**
     * The Icecat live API; the system property ralvitra.icecat.url points it elsewhere (the
     * stand-in of stubs/icecat).
     */
    private final static String SRV_ENDPOINT = System.getProperty("ralvitra.icecat.url", "http://live.icecat.biz/api/?");
    /**
     * Sent as UserName and read through getUsername, which trims it and substitutes
     * openIcecat-live when it is null.
     */
    private String username;
    private String pwd;
    /**
     * Sent as Language after toLowerCase, so it must be non-null before any fetch.
     */
    private String lang;
    private String content;
    /**
     * Parsed response of the last successful fetch; it is null before any fetch and after a failed
     * one, and every getDS method checks it first.
     */
    private JSONObject jDatasheet;

    /**
     * Key names walked by the getDS readers; org.json getJSONObject, getJSONArray and getString
     * throw JSONException when a key on the path is absent, so an incomplete sheet makes a reader
     * throw rather than return an empty value.
     */
    private final static String J_DATA = "data";
    private final static String J_GENERAL_INFO = "GeneralInfo";
    private final static String J_TITLE = "Title";
    private final static String J_TITLE_INFO = "TitleInfo";    
    private final static String J_GENERATED_INT_TITLE = "GeneratedIntTitle";
    private final static String J_DESCRIPTION = "Description";
    private final static String J_LONG_DESC = "LongDesc";
    private final static String J_DISCLAIMER = "Disclaimer";
    private final static String J_WARRANTY_INFO = "WarrantyInfo";   
    private final static String J_SUMMARY_DESCRIPTION = "SummaryDescription";
    private final static String J_SHORT_SUMMARY_DESCRIPTION = "ShortSummaryDescription";   
    private final static String J_LONG_SUMMARY_DESCRIPTION = "LongSummaryDescription";   
    private final static String J_GALLERY = "Gallery";
    private final static String J_PIC = "Pic";
    private final static String J_FEATURES_GROUPS = "FeaturesGroups";
    private final static String J_FEATURE_GROUP = "FeatureGroup";
    private final static String J_NAME = "Name";    
    private final static String J_VALUE = "Value";    
    private final static String J_FEATURES = "Features";    
    private final static String J_FEATURE = "Feature";    
    private final static String J_PRESENTATION_VALUE = "PresentationValue";    
    private final static String J_REASONS_TO_BUY = "ReasonsToBuy";    
    
    
    /**
     * HTML pieces for the tables: TABLE_START opens the table and its tbody, TABLE_HEADER is a
     * heading row spanning both columns and TABLE_ROWS is a name/value row; each is filled by
     * String.replace on the placeholder tokens below.
     */
    private final static String TABLE_START = "<table class=\"table table-bordered table-indent\"><tbody>"; 
    private final static String TABLE_HEADER = "<tr>\n" +
            "<th colspan=\"2\" style=\"width: 10px\">_category</th>\n" +
                    "</tr>";
    private final static String TABLE_ROWS = "<tr>\n" +
            "<td>_desc</td>\n" +
                    "<td>_value</td></tr>";  
    /**
     * String.replace swaps every occurrence of a token, not only the first one.
     */
    private final static String TABLE_HEADER_CATEGORY = "_category";
    private final static String TABLE_ROW_DESC = "_desc";
    private final static String TABLE_ROW_VALUE = "_value"; 
    

    public Icecat(String username, String content, String lang) {
        this.username = username;
        this.content = content;
        this.lang = lang;
    }

    /**
     * Content stays null here, so requests built through getContent use CONTENT_All.
     */
    public Icecat(String username, String lang) {
        this.username = username;
        this.lang = lang;
    }

    /**
     * Language defaults to Locale.ITALIAN.getLanguage(), which is it, and content falls back to
     * All through getContent.
     */
    public Icecat(String username) {
        this.username = username;
        this.lang = Locale.ITALIAN.getLanguage();
    }

    /**
     * Leaves lang null, so setLang is needed before any fetch because each fetch calls toLowerCase
     * on it.
     */
    public Icecat() {

    }

    public String getUsername() {
        return this.username == null ? "openIcecat-live" : this.username.trim();
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getContent() {
        return this.content == null ? Icecat.CONTENT_All : this.content.trim();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public JSONObject getjDatasheet() {
        return this.jDatasheet;
    }

    /**
     * Shortcut overloads: each passes getContent(), the set content or All, to the overload that
     * takes the content explicitly.
     */
    public ResParm fetchGtin(String gtin) {
        return fetchGtin(this.getContent(), gtin);
    }

    public ResParm fetchProductCode(String brand, String productCode) {
        return fetchProductCode(this.getContent(), brand, productCode);
    }

    public ResParm fetchIcecatCode(String icecatCode) {
        return fetchIcecatCode(this.getContent(), icecatCode);
    }

    public ResParm fetchGtin(String content, String gtin) {
        /*
         * http://live.icecat.biz/api/?UserName=johndoe&Language=en&Content=ProductPictures
         * &Content=ProductReviews&Content=ProductRelated&GTIN=4029345112595
         */
        this.setjDatasheet(null);
        // The sheet was cleared just above so that a failed call leaves null, and the readers then
        // return empty values instead of data from an earlier product. SRV_ENDPOINT ends in a
        // question mark, so the query starts directly with UserName. For a null username, lang it,
        // content All and GTIN 123 the query is
        // UserName=openIcecat-live&Language=it&Content=All&GTIN=123.
        StringBuilder sb = new StringBuilder(SRV_ENDPOINT);
        sb.append("UserName=");
        sb.append(this.getUsername());
        sb.append("&Language=");
        sb.append(this.getLang().toLowerCase());
        sb.append("&Content=");
        sb.append(content);
        sb.append("&GTIN=");
        // The GTIN is appended as given, not URL-encoded, so it must already be fit for a query
        // string.
        sb.append(gtin);

        // Writes the full request to standard output before the call.
        System.out.println(sb.toString());

        // The ResParm reports success through getStatus and carries the parsed body in
        // getReturnObj; the cast assumes that body is a JSONObject.
        ResParm rp = DBAdapter.getJSONObjectFromUrl(sb.toString());
        if (rp.getStatus() == true) {
            this.setjDatasheet((JSONObject) rp.getReturnObj());
        } else {
            // On failure only the message is logged and the same ResParm is returned, so callers
            // have to check getStatus themselves.
            DBAdapter.logDebug(true, rp.getMsg());
        }
        return rp;
    }

    /**
     * Same flow as fetchGtin, and this overload does not print the request. Brand and product code
     * are form-encoded in UTF-8, so a brand of A&B is sent as A%26B and spaces become plus signs.
     * Both must be non-null, since URLEncoder.encode is called on them.
     */
    public ResParm fetchProductCode(String content, String brand, String productCode) {
        /*
         * http://live.icecat.biz/api/?UserName=johndoe&Language=en&Content=ProductPictures
         * &Content=ProductReviews&Content=ProductRelated&Brand=Rittal&ProductCode=7845200L
         */
        this.setjDatasheet(null);
        StringBuilder sb = new StringBuilder(SRV_ENDPOINT);
        sb.append("UserName=");
        sb.append(this.getUsername());
        sb.append("&Language=");
        sb.append(this.getLang().toLowerCase());
        sb.append("&Content=");
        sb.append(content);
        sb.append("&Brand=");
        sb.append(URLEncoder.encode(brand, StandardCharsets.UTF_8));
        sb.append("&ProductCode=");
        sb.append(URLEncoder.encode(productCode, StandardCharsets.UTF_8));

        ResParm rp = DBAdapter.getJSONObjectFromUrl(sb.toString());
        if (rp.getStatus() == true) {
            this.setjDatasheet((JSONObject) rp.getReturnObj());
        } else {
            DBAdapter.logDebug(true, rp.getMsg());
        }
        return rp;
    }

    /**
     * Same flow again, with the Icecat id appended unencoded as icecat_id.
     */
    public ResParm fetchIcecatCode(String content, String icecatCode) {
        /*
         * http://live.icecat.biz/api/?UserName=johndoe&Language=en&Content=ProductPictures
         * &Content=ProductReviews&Content=ProductRelated&icecat_id=12341111
         */
        this.setjDatasheet(null);
        StringBuilder sb = new StringBuilder(SRV_ENDPOINT);
        sb.append("UserName=");
        sb.append(this.getUsername());
        sb.append("&Language=");
        sb.append(this.getLang().toLowerCase());

        sb.append("&Content=");
        sb.append(content);

        sb.append("&icecat_id=");
        sb.append(icecatCode);

        ResParm rp = DBAdapter.getJSONObjectFromUrl(sb.toString());
        if (rp.getStatus() == true) {
            this.setjDatasheet((JSONObject) rp.getReturnObj());
        } else {
            DBAdapter.logDebug(true, rp.getMsg());
        }
        return rp;
    }

    /**
     * Each fetch also uses this setter to clear the sheet; setting a sheet by hand lets the getDS
     * readers work on JSON obtained elsewhere.
     */
    public void setjDatasheet(JSONObject jDatasheet) {
        this.jDatasheet = jDatasheet;
    }

    // Seguono i metodi per la gestione dele singole parti della scheda
    // DATA
    // -> GeneralInfo
    public String getDSTitle() {
        // The DS string readers return an empty string only when no sheet is held. Here the title
        // comes from data.GeneralInfo.TitleInfo.GeneratedIntTitle.
        if (this.getjDatasheet() == null)
            return "";
        return this.getjDatasheet().getJSONObject(J_DATA).getJSONObject(J_GENERAL_INFO).getJSONObject(J_TITLE_INFO)
                .getString(J_GENERATED_INT_TITLE);
    }

    public String getDSTitleLong() {
        if (this.getjDatasheet() == null)
            return "";
        // The long title is read from GeneralInfo.Title directly, not from TitleInfo.
        return this.getjDatasheet().getJSONObject(J_DATA).getJSONObject(J_GENERAL_INFO).getString(J_TITLE);
    }
    
    /**
     * Reads GeneralInfo.Description.LongDesc; the next two readers take Disclaimer and
     * WarrantyInfo from the same Description object.
     */
    public String getDSDescriptionLong() {
        if (this.getjDatasheet() == null)
            return "";
        /*
        "Description":{
            "Disclaimer":"",  
            "WarrantyInfo":"Product warranty can vary from country to country. Please consult the warranty leaflet within the packaging or check with your local reseller for the warranty period.",
            "LongDesc":"Embodying a real life black sheep in a stunning variety of vibrant colors, the limited edition 2-way wireless Alpine-Style Headphones lets you enjoy your music ... check out the website to watch an example of the black sheep which inspired the headphones.",
            "URL":"http://www.jlab.com/Blacksheep-handsfree-Bluetooth-Wi",
            "ManualPDFURL":"",
            "ManualPDFSize":""
    },
         */
         return this.getjDatasheet().getJSONObject(J_DATA).getJSONObject(J_GENERAL_INFO).getJSONObject(J_DESCRIPTION)
                .getString(J_LONG_DESC);
    }
      
    public String getDSDisclaimer() {
        if (this.getjDatasheet() == null)
            return "";
       
         return this.getjDatasheet().getJSONObject(J_DATA).getJSONObject(J_GENERAL_INFO).getJSONObject(J_DESCRIPTION)
                .getString(J_DISCLAIMER);
    }
    
    /**
     * Returns the WarrantyInfo text exactly as stored in the sheet.
     */
    public String getDSGaranzia() {
        if (this.getjDatasheet() == null)
            return "";
       
         return this.getjDatasheet().getJSONObject(J_DATA).getJSONObject(J_GENERAL_INFO).getJSONObject(J_DESCRIPTION)
                .getString(J_WARRANTY_INFO);
    }
    
    /**
     * Both summary readers use GeneralInfo.SummaryDescription, taking the short or the long text
     * from it.
     */
    public String getDSSummaryDescriptionShort() {
        if (this.getjDatasheet() == null)
            return "";
       
         return this.getjDatasheet().getJSONObject(J_DATA).getJSONObject(J_GENERAL_INFO).getJSONObject(J_SUMMARY_DESCRIPTION)
                .getString(J_SHORT_SUMMARY_DESCRIPTION);
    }
    
    public String getDSSummaryDescriptionLong() {
        if (this.getjDatasheet() == null)
            return "";
       
         return this.getjDatasheet().getJSONObject(J_DATA).getJSONObject(J_GENERAL_INFO).getJSONObject(J_SUMMARY_DESCRIPTION)
                 .getString(J_LONG_SUMMARY_DESCRIPTION);
    }
           
       
    // -> Gallery
    public LinkedHashSet<String> getDSImageGallery() {
        /*
          "Gallery":[ 
            {"Pic":"http://images.icecat.biz/img/gallery/28129902_1516.jpg",
            "Size":"10775",
            "ThumbPic":"http://images.icecat.biz/img/gallery_thumbs/28129902_1516.jpg"},
            {"Pic":"http://images.icecat.biz/img/gallery/28129903_5050.jpg",
            "Size":"17426",
            "ThumbPic":"http://images.icecat.biz/img/gallery_thumbs/28129903_5050.jpg"},
            {"Pic":"http://images.icecat.biz/img/gallery/28129904_6105.jpg",
            "Size":"16281",
            "ThumbPic":"http://images.icecat.biz/img/gallery_thumbs/28129904_6105.jpg"},
            {"Pic":"http://images.icecat.biz/img/gallery/28129905_6157.jpg",
            "Size":"17810",
            "ThumbPic":"http://images.icecat.biz/img/gallery_thumbs/28129905_6157.jpg"}
        ],
         */
        LinkedHashSet<String> hsGal = new LinkedHashSet<>();
        
        // Collects the full-size Pic of each Gallery entry in array order. The LinkedHashSet keeps
        // that order and drops a URL repeated by a later entry. ThumbPic and Size are not read.
        if (this.getjDatasheet() != null) {
            JSONArray jGallery = this.getjDatasheet().getJSONObject(J_DATA).getJSONArray(J_GALLERY);
            jGallery.forEach(item -> {
                JSONObject gal = (JSONObject) item;
                hsGal.add(gal.getString(J_PIC));
            });
        }
        return hsGal;        
    }
    
    // -> Features
    public LinkedHashMap<String, LinkedHashSet<IcecatFeature>> getDSFeatures() {
        /*
            "FeaturesGroups":[
                {"FeatureGroup":
                    {"ID":"2222334",
                    "FeatureGroupID":"25",
                    "Name":{"Value":"Display"}
                    },
                "Features":[
                    {"CategoryFeatureGroup_ID":"2222334",
                    "Feature":
                        {"ID":"42709",
                        "CategoryFeatureID":"50",
                        "CategoryFeatureGroupID":"25",
                        "T":"Y",
                        "F":"Y",
                        "PC":"Y",
                        "Class":"",
                        "Name":{"Value":"LCD-Technische details"},
                        "Sort":"50",
                        "Measure":{"ID":"0",
                            "Sign":"",
                            "Name":{"Value":""},
                            "Sort":"0"
                            },
                        "RestrictedValues":[
                            {"ID":"162416",
                            "CategoryFeatureID":"50",
                            "LanguageID":"1",
                            "Value":"rechteckig",
                            "Sort":"0"
                            },
                            {"ID":"162415",
                            "CategoryFeatureID":"50",
                            "LanguageID":"1",
                            "Value":"quadratisch",
                            "Sort":"0"
                            }
                            ]
                        },
                    "Value":"rechteckig",
                    "RawValue":"rechteckig",
                    "PresentationValue":"rechteckig",
                    "Presentation_Value":"rechteckig"
                    },
                    {"CategoryFeatureGroup_ID":"2222335",
                    "IsMain":"Y",
                    "Feature":
                        {"ID":"46",
                        "CategoryFeatureID":"6",
                        "CategoryFeatureGroupID":"25",
                        "T":"Y",
                        "F":"Y",
                        "PC":"Y",
                        "Class":"",
                        "Name":{"Value":"Bildschirmdiagonale (eng)"},
                        "Sort":"60",
                        "Measure":{"ID":"1",
                            "Sign":"cm",
                            "Name":{"Value":"Zentimeter"},
                            "Sort":"1"
                            },
                        "RestrictedValues":[]
                        },
                    "Value":"67.31",
                    "RawValue":"67.31",
                    "PresentationValue":"67,31 cm",
                    "Presentation_Value":"67,31 cm"
                    }
                    ]
                },
         */
        LinkedHashMap<String, LinkedHashSet<IcecatFeature>> hsFeatures = new LinkedHashMap<>();
        // Builds one map entry per element of FeaturesGroups, keyed by the group's Name.Value, in
        // array order. Two groups with the same name leave a single key. That key keeps its first
        // position but holds the later group's set, because put replaces the value.
        if (this.getjDatasheet() != null) {
            JSONArray jRows = this.getjDatasheet().getJSONObject(J_DATA).getJSONArray(J_FEATURES_GROUPS);
            
            jRows.forEach(item -> {
                JSONObject jrow = (JSONObject) item;
                String title = jrow.getJSONObject(J_FEATURE_GROUP).getJSONObject(J_NAME).getString(J_VALUE);
                LinkedHashSet<IcecatFeature> hsFeat = new LinkedHashSet<IcecatFeature>();
                JSONArray jFeatures = jrow.getJSONArray(J_FEATURES);
                
                jFeatures.forEach(item2 -> {
                    JSONObject jFeat = (JSONObject) item2;  
                    IcecatFeature icef = new IcecatFeature();
                    // Each feature takes its name from Feature.Name.Value, its description from a
                    // Description key on the feature entry, and its value from PresentationValue.
                    // PresentationValue is the formatted text with its unit, such as 67,31 cm
                    // rather than the raw 67.31.
                    icef.setName(jFeat.getJSONObject(J_FEATURE).getJSONObject(J_NAME).getString(J_VALUE));
                    icef.setDescrizione(jFeat.getString(J_DESCRIPTION));
                    icef.setValue(jFeat.getString(J_PRESENTATION_VALUE)); 
                    hsFeat.add(icef);
                });
                  
                hsFeatures.put(title, hsFeat);
               
            });
        }     
        return hsFeatures;
    }

    
    /**
     * Renders getDSFeatures as one table: a heading row per group, then one row per feature with
     * the name in the left cell and the PresentationValue in the right. For a feature named Size
     * with value 5 < 6, the row has cells Size and 5 &lt; 6. Group names, feature names and values
     * are all escaped. The footer must be non-null, because isEmpty is called on it.
     */
    public String getDSFeaturesTable(String footer) {
       if (this.getjDatasheet() == null)
           return "";
       StringBuilder sb = new StringBuilder(TABLE_START);
       LinkedHashMap<String,LinkedHashSet<IcecatFeature>> features = this.getDSFeatures();
       for (Map.Entry<String, LinkedHashSet<IcecatFeature>> entry : features.entrySet()) {
          sb.append(TABLE_HEADER.replace(TABLE_HEADER_CATEGORY, escapeHtml(entry.getKey()))); 
          LinkedHashSet<IcecatFeature> icfSet = entry.getValue();
          
          for (IcecatFeature icf: icfSet) {
              String temp = TABLE_ROWS.replace(TABLE_ROW_VALUE, escapeHtml(icf.getValue()));
              temp = temp.replace(TABLE_ROW_DESC, escapeHtml(icf.getName()));
              sb.append(temp);
          }
        }
        
        // aggiungiamo il footer
        if (!footer.isEmpty()) {
            // A non-empty footer becomes a final heading row and is inserted unescaped, so it can
            // carry markup.
            sb.append(TABLE_HEADER.replace(TABLE_HEADER_CATEGORY, footer));
        }
        
        sb.append("</tbody>\n" +
                "</table>");
        return sb.toString();
    }
    
    /**
     * Returns an empty string both when no sheet is held and when ReasonsToBuy has no entries, so
     * a table without rows is never produced. The heading intestazione goes in unescaped, while
     * each title and value is escaped.
     */
    public String getDSReasonToBuyTable(String intestazione) {
        if (this.getjDatasheet() == null)
            return "";
        LinkedHashSet<IcecatReason> hres = this.getDSReasonToBuy();
        if (hres.size() > 0) {
            StringBuilder sb = new StringBuilder(TABLE_START);
            sb.append(TABLE_HEADER.replace(TABLE_HEADER_CATEGORY,intestazione)); 
            for (IcecatReason icr: hres) {
                String temp = TABLE_ROWS.replace(TABLE_ROW_VALUE, escapeHtml(icr.getValue()));
                temp = temp.replace(TABLE_ROW_DESC, escapeHtml(icr.getTitle()));
                sb.append(temp);
            }
            sb.append("</tbody>\n" +
                "</table>");
            return sb.toString();
        } 
        return "";
    }

    /*
        "ReasonsToBuy":[
        {"Title":"Big Screens",
        "Value":"The X series smartphones boast large displays between 5.5 and 6 inchesto give you the ultimate media consumption experience."},
    */
    public LinkedHashSet<IcecatReason> getDSReasonToBuy() {
        // One IcecatReason per ReasonsToBuy entry, taking its Title and Value, in array order.
        LinkedHashSet<IcecatReason> hsReason = new LinkedHashSet<>();
        if (this.getjDatasheet() != null) {
            JSONArray jRows = this.getjDatasheet().getJSONObject(J_DATA).getJSONArray(J_REASONS_TO_BUY);
            
            jRows.forEach(item -> {
                JSONObject jrow = (JSONObject) item;  
                IcecatReason icer = new IcecatReason();
                icer.setTitle(jrow.getString(J_TITLE));
                icer.setValue(jrow.getString(J_VALUE)); 
                hsReason.add(icer);         
            });
        }     
        return hsReason;
    }
    
    /**
     * Escapes the five HTML-significant characters, so a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. The input must be non-null.
     */
    private static String escapeHtml(String s) {
        // Copies every other character, including non-ASCII ones, unchanged. The builder starts at
        // the input length and grows as entities are added.
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Flattens all groups into a map from feature name to PresentationValue. Group names are
     * dropped, and a name that appears in two groups keeps the later value because put replaces
     * it. A HashMap keeps no order, and the map is empty when no sheet is held.
     */
    public HashMap<String,String> getDSFeaturesHasMap() {
        HashMap<String,String> res = new HashMap<>();
        
       
        if (this.getjDatasheet() != null) {
            LinkedHashMap<String,LinkedHashSet<IcecatFeature>> features = this.getDSFeatures();
            for (Map.Entry<String, LinkedHashSet<IcecatFeature>> entry : features.entrySet()) {
                
                LinkedHashSet<IcecatFeature> icfSet = entry.getValue();

                for (IcecatFeature icf: icfSet) {
                    res.put(icf.getName(), icf.getValue());
                }
            }
            return res;
        }
        return res;
    }
    
    

}
