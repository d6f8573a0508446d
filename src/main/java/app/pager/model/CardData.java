/*
 * Plain data holder for one pager card, where only the payload object is set by the constructor.
 */
package app.pager.model;

public class CardData {

    public String name;

    public String title;

    public String url;

    public boolean enabled;

    public Object data;

    public String action;

    public String badgeText;

    public CardData(Object data) {
        this.data = data;
    }

}
