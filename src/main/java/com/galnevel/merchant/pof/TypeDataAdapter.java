/*
 * Backs a list view with ITypeData items whose rows are built and filled by a pluggable
 * ItemRenderer. For a fresh row, getView creates an ItemLayout, whose constructor calls the
 * renderer's createView. bindView then stores the item on the layout and hands the filling to the
 * renderer. setRenderer must therefore be called before the first row is shown, since both steps
 * call through the renderer. setItems copies the given list into the adapter's own list.
 */
package com.galnevel.merchant.pof;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.galnevel.merchant.model.ITypeData;

import java.util.ArrayList;

public class TypeDataAdapter extends BaseAdapter {
    private ArrayList<ITypeData> items = new ArrayList<>();
    private Context context;
    private ItemRenderer renderer;

    public TypeDataAdapter(Context context) {
        this.context = context;
    }

    public ITypeData getItemAt(int position) {
        return items.get(position);
    }

    public ArrayList<ITypeData> getItems() {
        return items;
    }

    public void setRenderer(ItemRenderer renderer) {
        this.renderer = renderer;
    }

    public void setItems(ArrayList<ITypeData> items) {
        // Copies into the existing list instead of keeping the caller's, so later changes to the
        // argument are not seen. The caller must notify the adapter afterwards.
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the ID, so IDs do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                convertView = new ItemLayout(context);
                // The view is its own tag, and on reuse the tag is read back as the view.
                convertView.setTag(convertView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            convertView = (View) convertView.getTag();
        }

        ItemLayout layout = (ItemLayout) convertView;
        layout.bindView(convertView, getItemAt(position), position);
        return convertView;
    }

    public interface ItemRenderer {
        View createView(Context context, ItemLayout layout);

        void bindView(View convertView, ITypeData item, int position);
    }

    public class ItemLayout extends LinearLayout implements ItemRenderer {
        ITypeData data;

        public ItemLayout(Context context) {
            super(context);
            // The return value of createView is dropped, so the renderer has to add its views into
            // the layout it is given.
            createView(context, this);
        }

        @Override
        public View createView(Context context, ItemLayout layout) {
            return renderer.createView(context, layout);
        }

        @Override
        public void bindView(View convertView, ITypeData item, int position) {
            // Keeps the last bound item so that a recycled row can report it through getData.
            data = item;
            renderer.bindView(convertView, item, position);
        }

        public ITypeData getData() {
            return data;
        }
    }
}
