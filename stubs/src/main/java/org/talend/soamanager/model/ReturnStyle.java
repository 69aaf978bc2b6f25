/* Stand-in for the SOA manager model (org.talend.soamanager.model): how an operation returns the job's output. */
package org.talend.soamanager.model;

public enum ReturnStyle {
    Void, SingleValue, Matrix, MatrixNormalized, OutputSchema
}
