package unnamed;

import android.content.ContentValues;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the "tracking" table: an action on an object seen from a target, with its write time.
 */
public class ActionLogEntry {
    private int code;
    private String typeAction;
    private Date tmEcriture;
    private String typeObject;
    private String idObject;
    private String typeTarget;
    private String idTarget;
    private int kind;

    /**
     * Null for null or unparseable text.
     */
    public Date parseDate(String text) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("type_action", typeAction);
        values.put("tm_ecriture", tmEcriture == null ? null : new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(tmEcriture));
        values.put("type_object", typeObject);
        values.put("id_object", idObject);
        values.put("type_target", typeTarget);
        values.put("id_target", idTarget);
        return values;
    }

    public void setCode(int code) { this.code = code; }
    public void setTypeAction(String typeAction) { this.typeAction = typeAction; }
    public void setTmEcriture(Date tmEcriture) { this.tmEcriture = tmEcriture; }
    public void setTypeObject(String typeObject) { this.typeObject = typeObject; }
    public void setIdObject(String idObject) { this.idObject = idObject; }
    public void setTypeTarget(String typeTarget) { this.typeTarget = typeTarget; }
    public void setIdTarget(String idTarget) { this.idTarget = idTarget; }
    public void setKind(int kind) { this.kind = kind; }
}
