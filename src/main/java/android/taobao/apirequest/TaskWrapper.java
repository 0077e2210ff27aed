/*
 * Makes tasks compare and hash by their tag alone, so two wrappers with equal tags, or both with
 * null tags, count as the same task whatever their subclass.
 */
package android.taobao.apirequest;

import android.taobao.taskmanager.Task;

public abstract class TaskWrapper extends Task
{
    Object tag;

    public TaskWrapper(Object tag)
    {
        this.tag = tag;
    }

    @Override
            public boolean equals(Object o)
    {

        if (o == null || !(o instanceof TaskWrapper))
        {
            return false;
        }

        TaskWrapper cmp = (TaskWrapper) o;
        if (tag != null)
            return tag.equals(cmp.tag);
        else
            return cmp.tag == null;

    }

    @Override
            public int hashCode()
    {
        return tag != null ? tag.hashCode() : 0;
    }

}
