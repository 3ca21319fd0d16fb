// Stand-in for the host map app's alert page: a title, a message or view, and two buttons that close it.
package com.autonavi.map.fragmentcontainer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NodeAlertDialogFragment extends NodeFragment {
    public static final String KEY_BUILDER = "builder";

    public interface NodeDialogFragmentOnClickListener {
        void onClick(NodeAlertDialogFragment dialog);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private View mView;
        private final String[] mButtons = new String[2];
        private final NodeDialogFragmentOnClickListener[] mListeners = new NodeDialogFragmentOnClickListener[2];

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(String text, NodeDialogFragmentOnClickListener listener) {
            mButtons[0] = text;
            mListeners[0] = listener;
            return this;
        }

        public Builder setPositiveButton(int text, NodeDialogFragmentOnClickListener listener) {
            return setPositiveButton(mContext.getString(text), listener);
        }

        public Builder setNegativeButton(String text, NodeDialogFragmentOnClickListener listener) {
            mButtons[1] = text;
            mListeners[1] = listener;
            return this;
        }

        public Builder setNegativeButton(int text, NodeDialogFragmentOnClickListener listener) {
            return setNegativeButton(mContext.getString(text), listener);
        }
    }

    /** Title (android.R.id.title), message (android.R.id.message) or view, positive (button1) and negative (button2) buttons. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Builder builder = (Builder) getNodeFragmentArguments().getObject(KEY_BUILDER);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        addText(layout, android.R.id.title, builder.mTitle);
        addText(layout, android.R.id.message, builder.mMessage);
        if (builder.mView != null) {
            layout.addView(builder.mView);
        }
        int[] ids = {android.R.id.button1, android.R.id.button2};
        for (int i = 0; i < ids.length; i++) {
            final NodeDialogFragmentOnClickListener listener = builder.mListeners[i];
            Button button = new Button(getContext());
            button.setId(ids[i]);
            button.setText(builder.mButtons[i]);
            button.setVisibility(builder.mButtons[i] == null ? View.GONE : View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishFragment();
                    if (listener != null) {
                        listener.onClick(NodeAlertDialogFragment.this);
                    }
                }
            });
            layout.addView(button);
        }
        return layout;
    }

    private void addText(LinearLayout layout, int id, String text) {
        if (text != null) {
            TextView view = new TextView(getContext());
            view.setId(id);
            view.setText(text);
            layout.addView(view);
        }
    }
}
