/*
 * Base class holding the integer type code that every event subclass passes up.
 */
package cn.renleria.news.ui.event;

public class BaseEvent {
    public int type;

    public BaseEvent(int type){
        this.type = type;
    }
}
