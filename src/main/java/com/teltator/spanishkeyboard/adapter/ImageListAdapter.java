package com.teltator.spanishkeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltator.spanishkeyboard.R;
import com.teltator.spanishkeyboard.model.WordItem;

import java.util.List;

public class ImageListAdapter extends BaseAdapter
{

  private List<WordItem> wordItems;
  private Context context;

  public ImageListAdapter(final List<WordItem> wordItems, final Context context)
  {
    this.wordItems = wordItems;
    this.context = context;
  }

  @Override
  public int getCount()
  {
    return wordItems.size();
  }

  @Override
  public Object getItem(int position)
  {
    // getItem and getItemId carry no data; rows are built only from the list, inside getView.
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0;
  }

  @SuppressLint("WrongConstant")
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    WordItem currentItem = wordItems.get(position);
    final Holders holders;
    // A recycled row keeps its child lookups in a Holders tag, which avoids calling findViewById
    // on every bind.
    if (convertView == null)
    {
      convertView = View.inflate(context, R.layout.custom_list, null);
      holders = new Holders();
      holders.image = (ImageView) convertView.findViewById(R.id.image);
      holders.overlay = (RelativeLayout) convertView.findViewById(R.id.overlay);
      holders.selected = (ImageView) convertView.findViewById(R.id.selected);
      convertView.setTag(holders);
    }
    else
    {
      holders = (Holders) convertView.getTag();
    }
    // The item's int id is used directly as a resource id in the image URI.
    String imageUrl = "drawable://" + currentItem.getId();
    ImageLoader.getInstance().displayImage(imageUrl, holders.image);


    // Visibility is set in both branches because a recycled row may still show the previous item's
    // overlay.
    if (currentItem.isSelected())
    {
      holders.overlay.setVisibility(View.VISIBLE);
    }
    else
    {
      holders.overlay.setVisibility(View.INVISIBLE);
    }

    return convertView;
  }

  /**
   * Caches the three child views of one inflated row; selected is looked up but not used in
   * getView.
   */
  public class Holders
  {
    ImageView image;
    RelativeLayout overlay;
    ImageView selected;
  }


}
