/*
 * Holds an index, a text label, a URL and a byte kind as a mutable bean, with a getter and setter
 * for each field.
 */
package app.account;

import java.net.URL;

public class ResourceRef
{

  private int index;
  private String label;
  private URL url;
  private byte kind;

  public ResourceRef(int index, String label, URL url)
  {
    // Without a kind argument the kind is set to -1.
    this(index, label, url, (byte) -1);
  }

  public ResourceRef(int index, String label, URL url, byte kind)
  {
    this.index = index;
    this.label = label;
    this.url = url;
    this.kind = kind;
  }

  public int getIndex()
  {
    return index;
  }

  public void setIndex(int index)
  {
    this.index = index;
  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public URL getUrl()
  {
    return url;
  }

  public void setUrl(URL url)
  {
    this.url = url;
  }

  public byte getKind()
  {
    return kind;
  }

  public void setKind(byte kind)
  {
    this.kind = kind;
  }
}
