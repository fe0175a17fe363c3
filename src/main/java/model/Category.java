/*
 * A mutable bean for one category: its name, icon and source, and the custom and imported flags,
 * each with a plain getter and setter that checks nothing.
 */
package model;

/**
 * A category of words: the words' group that is imported, exported and shown together.
 */
public class Category {
    /**
     * May be null: CategoryFileNamer then names the export file "category", as it does for a name
     * left blank after trimming.
     */
    private String name;
    /**
     * Null makes IconRepository answer "default".
     */
    private String icon;
    private String source;
    private boolean custom;
    private boolean imported;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public boolean isImported() {
        return imported;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }
}
