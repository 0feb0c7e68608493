/*
 * JSON-mapped file entity that extends FileObjectBase with pass-through constructors. It also
 * offers three public type-name string constants.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FileObject extends FileObjectBase {
	
	public static final String fTYPE_IMAGE = "image";
	public static final String fTYPE_FILE = "file";
	public static final String fTYPE_VIDEO = "video";

	public FileObject() {
		super();
	}

	public FileObject(Long id) {
		super(id);
	}

	public FileObject(Long id, Long field_id, String file_type, String file_thumb, String file_url, String file_label) {
		super(id, field_id, file_type, file_thumb, file_url, file_label);
	}
	
}
