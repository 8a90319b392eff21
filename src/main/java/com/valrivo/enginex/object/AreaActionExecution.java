/*
 * Holds an object together with its own area and the other area it met, set once in the
 * constructor.
 */
package com.valrivo.enginex.object;

public class AreaActionExecution {
    private Object2D obj;
    private Area2D areThis;
    private Area2D areOther;

    public AreaActionExecution(Object2D obj, Area2D areThis, Area2D areOther){
        this.obj=obj;
        this.areThis=areThis;
        this.areOther=areOther;
    }

    public Area2D getAreOther() {
        return areOther;
    }

    public Area2D getAreThis() {
        return areThis;
    }

    public Object2D getObj() {
        return obj;
    }
}
