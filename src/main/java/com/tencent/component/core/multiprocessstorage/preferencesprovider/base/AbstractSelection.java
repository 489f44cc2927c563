/*
 * Builds a SQL WHERE clause with "?" placeholders and a matching argument list, along with query
 * modifiers that are added to the base URI. Subclasses add conditions through addCondition and
 * join them with and(); the selection, its arguments, the order and the URI are then read through
 * the getters.
 */
package com.tencent.component.core.multiprocessstorage.preferencesprovider.base;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractSelection<T extends AbstractSelection<?>>
{
  String groupBy;
  String having;
  Integer limit;
  Boolean distinct;
  private final StringBuilder selection = new StringBuilder();
  private final List<String> selectionArgs = new ArrayList(5);
  private final StringBuilder orderBy = new StringBuilder();

  /**
   * Example: column "k" with {a,b,c} gives "k IN (?,?,?)" and args a,b,c; {x} gives "k=?"; a null
   * array or {null} gives "k IS NULL" with no argument.
   */
  protected void addCondition(String column, Object[] value)
  {
    this.selection.append(column);
    if (value == null)
      this.selection.append(" IS NULL");
    else if (value.length > 1)
    {
      this.selection.append(" IN (");
      for (int i = 0; i < value.length; i++)
      {
        this.selection.append("?");
        if (i < value.length - 1)
          this.selection.append(",");
        this.selectionArgs.add(toArg(value[i]));
      }
      this.selection.append(")");
    }
    else if (value[0] == null)
    {
      this.selection.append(" IS NULL");
    }
    else
    {
      this.selection.append("=?");
      this.selectionArgs.add(toArg(value[0]));
    }
  }

  /**
   * Dates become epoch milliseconds, booleans become "1" or "0", and enums become their ordinal;
   * anything else, including null, goes through String.valueOf.
   */
  private String toArg(Object o)
  {
    if ((o instanceof Date))
      return String.valueOf(((Date)o).getTime());
    if ((o instanceof Boolean))
      return ((Boolean)o).booleanValue() ? "1" : "0";
    if ((o instanceof Enum))
      return String.valueOf(((Enum)o).ordinal());
    return String.valueOf(o);
  }

  /**
   * Conditions are not joined automatically, so and() must be called between two addCondition
   * calls or the SQL runs together.
   */
  public T and()
  {
    this.selection.append(" AND ");
    return (T) this;
  }

  public String getSelection()
  {
    return this.selection.toString();
  }

  /**
   * Returns null rather than an empty array when there are no placeholders.
   */
  public String[] getSelectionArgs()
  {
    int size = this.selectionArgs.size();
    return size == 0 ? null : this.selectionArgs.toArray(new String[size]);
  }

  public String getOrderBy()
  {
    return this.orderBy.length() > 0 ? this.orderBy.toString() : null;
  }

  /**
   * Each modifier is applied only when its field is non-null, so an untouched selection yields the
   * bare base URI.
   */
  public Uri buildUri()
  {
    Uri uri = getBaseUri();
    if (this.distinct != null)
      uri = BaseContentProvider.withDistinct(uri, this.distinct.booleanValue());
    if (this.groupBy != null)
      uri = BaseContentProvider.withGroupBy(uri, this.groupBy);
    if (this.having != null)
      uri = BaseContentProvider.withHaving(uri, this.having);
    if (this.limit != null)
      uri = BaseContentProvider.withLimit(uri, String.valueOf(this.limit));
    return uri;
  }

  protected abstract Uri getBaseUri();
}
