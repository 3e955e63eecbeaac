/*
 * Declares one transform step from a resource and options to a resource.
 */
package app.convert;

import app.core.Options;
import app.pipeline.Resource;

public interface ValueTransformer {
   Resource transform(Resource inp, Options options);
}
