/*
 * Chooses the ImageLoader subfolder that an image is stored in.
 */
package com.telratra.image;

public enum ImageType {
	Avatar, News, Emotion, Video, Photo, Adver, User
}
