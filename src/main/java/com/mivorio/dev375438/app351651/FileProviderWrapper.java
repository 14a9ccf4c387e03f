/*
 * Empty subclass that inherits all of FileProvider's behaviour unchanged.
 */
package com.mivorio.dev375438.app351651;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
