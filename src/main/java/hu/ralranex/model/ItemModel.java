/*
 * List entry with a fixed name, id and image string plus one mutable visibility flag.
 */
package hu.ralranex.model;

public class ItemModel {
    private final int id;
    private final String img;
    private final String name;
    /**
     * The only non-final field; setVisible changes it after construction.
     */
    private boolean visible;

    /**
     * Arguments come in the order name, id, img, visible.
     */
    public ItemModel(String name, int id, String img, boolean visible) {
        this.name = name;
        this.id = id;
        this.img = img;
        this.visible = visible;
    }

    public int getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    public String getName() {
        return this.name;
    }

    public boolean getVisible(){
        return this.visible;
    }

    public void setVisible(boolean value){
        this.visible = value;
    }
}
