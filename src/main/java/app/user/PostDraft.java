/*
 * Declares a draft post that can be matched against another draft, edited, watched by listeners,
 * turned into post or edit JSON, and cleared.
 */
package app.user;

import app.model.Registrable;

import org.json.JSONException;
import org.json.JSONObject;

public interface PostDraft extends Registrable {

    public boolean matches(PostDraft draft);

    public void setText(String text) throws JSONException;

    void addListener(LiveUpdateBO listener);

    public JSONObject toPostJson();

    public JSONObject toEditJson();

    public void clearDraft();

}
