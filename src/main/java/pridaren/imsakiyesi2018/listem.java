/*
 * Holds one mutable string; imsakiye wraps each row in one for the adapter.
 */
package pridaren.imsakiyesi2018;

public class listem {

    private String item;

    public listem(String item) {
        this.item = item;
    }
    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
