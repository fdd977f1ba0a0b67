// Stands in for the obfuscated Universal Image Loader Md5FileNameGenerator (com.e.a.a.a.b.c): UIL 1.9.5's.
package com.e.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
