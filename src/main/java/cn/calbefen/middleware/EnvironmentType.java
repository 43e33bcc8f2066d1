/*
 * Three named environment kinds: TEST, PROD and AWS.
 */
package cn.calbefen.middleware;

public enum EnvironmentType {
	TEST, PROD, AWS
}
