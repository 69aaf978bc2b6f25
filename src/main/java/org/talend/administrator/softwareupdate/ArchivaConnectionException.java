/*
 * Business exception for failures reaching the Archiva repository. Its localized message is not
 * the default one: it is looked up in the shared message bundle using the exception's key and its
 * formatting arguments.
 */
package org.talend.administrator.softwareupdate;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.commons.exception.BusinessException;

public class ArchivaConnectionException extends BusinessException
{

	public ArchivaConnectionException()
	{
		super();
	}

	public ArchivaConnectionException(String key, Object... args)
	{
		super(key, args);
	}

	public ArchivaConnectionException(String key, Throwable cause)
	{
		super(key, cause);
	}

	public ArchivaConnectionException(String key)
	{
		super(key);
	}

	public ArchivaConnectionException(Throwable cause, String key, Object... args)
	{
		super(cause, key, args);
	}

	public ArchivaConnectionException(Throwable cause)
	{
		super(cause);
	}

	@Override
	public String getLocalizedMessage()
	{
		return PropertiesLoaderProvider.getMessages().getString(getKey(),getArgs());
	}
}
