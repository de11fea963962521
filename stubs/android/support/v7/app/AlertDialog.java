package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for the support library's AlertDialog, which no registry here serves: the framework's
 * own AlertDialog, made by a Builder that only creates it.
 */
public class AlertDialog extends android.app.AlertDialog
{

    protected AlertDialog(Context context)
    {
        super(context);
    }

    public static class Builder
    {

        private final Context context;

        public Builder(Context context)
        {
            this.context = context;
        }

        public AlertDialog create()
        {
            return new AlertDialog(context);
        }

    }

}
