/*
 * Holds one mutable string, set in the constructor or through setItem.
 */
package pridaren.imsakiyesi2018;

public class listem_dua {

    private String item;

    public listem_dua(String item) {
        this.item = item;
    }
    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
