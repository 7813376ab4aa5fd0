// Stand-in for xUtils' ResponseInfo: the result of a finished request. The app reads nothing from
// it (a download's file is the target it named), so it carries nothing.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
}
