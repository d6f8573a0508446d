package app.pager.model;

public class CardData {

    public String name;

    public String title;

    public String url;

    public boolean enabled;

    public Object data;

    public CardData(Object data) {
        this.data = data;
    }

}
