package com.tencent.component.core.multiprocessstorage.preferencesprovider.exception;

/**
 * Thrown when a store has no value for the requested key.
 */
public class ItemNotFoundException extends Exception
{
  public ItemNotFoundException(String message)
  {
    super(message);
  }
}
