/*
 * Base for map-located entities: subclasses supply coordinates, title and description. This class
 * keeps a Type tag that stays normal until setType changes it.
 */
package com.alsadex.entities;

public abstract class AbstractGeoloc extends AbstractPojo {
    protected Type type = Type.normal;

    public enum Type {
        start,
        end,
        normal,
        poi,
        nextStep,
        prevStep
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() { return type; }

    public abstract void setX(Float x);
    public abstract Float getX();

    public abstract void setY(Float y);
    public abstract Float getY();

    public abstract void setDescription(String desc);
    public abstract String getDescription();

    public abstract String getTitle();
    public abstract void setTitle(String title);
}
