/*
 * Plain data holder for one word entry: an int id, the word text, and a selection flag that starts
 * false and can be toggled.
 */
package com.teltator.spanishkeyboard.model;

public class WordItem
{
  private int id;
  private String word;
  private boolean selected = false;


  public int getId()
  {
    return id;
  }

  public void setId(final int id)
  {
    this.id = id;
  }

  public void setWord(final String word)
  {
    this.word = word;
  }

  public void setSelected(final boolean selected)
  {
    this.selected = selected;
  }

  public boolean isSelected()
  {
    return selected;
  }

  public String getWord()
  {
    return word;
  }


}
