/*
 * Holds one message as four strings, which MainActivity fills from database columns 0 to 3 and
 * forwards as Intent extras; any of them may be null, as the tests build messages with no content.
 */
package info.androidhive.slidingmenu;

public class Ann {
    private String id, head, date, content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
