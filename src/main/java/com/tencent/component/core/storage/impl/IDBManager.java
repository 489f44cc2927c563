package com.tencent.component.core.storage.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores entity objects in the table named after their class, one column per declared field.
 */
public interface IDBManager {

    <T> boolean insertAll(ArrayList<T> data);

    <T> boolean insert(T entity);

    <T> List<T> query(Class<T> clazz, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) throws Exception;

    <T> void delete(Class<T> clazz, String whereClause, String[] params);
}
