/*
 * Subclasses FileProvider without adding or overriding anything, keeping its behaviour unchanged.
 */
package cn.qz.wink.avatarfactory;

import androidx.core.content.FileProvider;

public class fileprovider extends FileProvider {
}
