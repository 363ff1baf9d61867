// Stand-in for the platform's base64 image writer (com.zk.common.util.B64; GenerateImage spelled as callers use it).
package com.zk.common.util;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class B64 {
	public static boolean GenerateImage(String base64, String filePath) {
		if (base64 == null) {
			return false;
		}
		try {
			Files.write(Paths.get(filePath), Base64.getMimeDecoder().decode(base64));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
