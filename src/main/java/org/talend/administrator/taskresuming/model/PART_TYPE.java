/*
 * Kinds of part a wrapper can be; JobWrapper prefixes names with JOB.
 */
package org.talend.administrator.taskresuming.model;

public enum PART_TYPE {
	NODE, CONNECTION, JOB, SUBJOB;
}
