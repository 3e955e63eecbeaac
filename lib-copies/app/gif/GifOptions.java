/*
 * Declares two Glide decode options, each keyed by a fixed string: an animation switch that
 * defaults to false and a decode format that defaults to DEFAULT.
 */
package app.gif;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

public abstract class GifOptions {
  public static final Option<Boolean> disableAnimation = Option.a(false, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
  public static final Option<DecodeFormat> decodeFormat = Option.a(DecodeFormat.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
}
