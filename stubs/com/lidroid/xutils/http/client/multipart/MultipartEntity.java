// Stand-in for xUtils 2's MultipartEntity: Apache httpmime's multipart entity.
package com.lidroid.xutils.http.client.multipart;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
