package com.hn.shouliao.http.model;

import java.util.List;

/**
 * An envelope whose data is a bare JSON array.
 */
public class HttpListData<T> extends HttpData<List<T>> {
}
