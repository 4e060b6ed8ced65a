/*
 * Represents one entry of a navigation tree. It holds a label, an owner, a chapter and a nested
 * NodeList of children, plus id, href, path, text, level and a hidden flag. Identity is the id
 * alone, so equals and hashCode both depend on it being set. The string form is the owner's name
 * in lower case.
 */
package com.zendanor.bookstore.ncx;

public class Node {
    /**
     * label, owner, chapter and children are package-private, so other classes in this package can
     * read or set them directly.
     */
    TextValue label;
    Owner owner;
    Chapter chapter;
    private String path;
    NodeList children;
    private String id, href, text;
    private int level;
    private boolean hidden;

    public void setLabel(TextValue name) {
        this.label = name;
    }

    public String getText() {
        return text;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setChildren(NodeList children) {
        this.children = children;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public void setText(String t) {
        text = t;
    }

    public void setHidden(boolean hide) {
        hidden = hide;
    }

    public int getLevel() {
        return level;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NodeList getChildren() {
        return children;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public TextValue getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        boolean returnValue = false;
        // id must be non-null on this node before comparing, since equals calls id.equals; any
        // argument that is not a Node gives false.
        if (o instanceof Node) {
            Node temp = (Node) o;
            // Nodes are equal when their ids are equal
            if (id.equals(temp.id))
                returnValue = true;
        }
        return returnValue;
    }

    public String getId() {
        return id;
    }

    public String getHref() {
        return href;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Gives an empty string when there is no owner or owner name; otherwise the name's value
        // must be non-null, because it is lowercased.
        if (owner == null || owner.getName() == null)
            return "";
        return owner.getName().getValue().toLowerCase();
    }
}
