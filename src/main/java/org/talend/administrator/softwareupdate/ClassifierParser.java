/*
 * Splits an artifact classifier on underscores into a date, patch id, patch version and free
 * description. Parsing happens on construction and again on each setClassifier call.
 */
package org.talend.administrator.softwareupdate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.DataFormatException;

/**
 * ClassifierParser decompose an artifact classifier into its informations.
 * 
 * The expected classifier is : <prefix>_yyyyMMdd_<patchId>_<patchVersion>_<freeDescription>
 */
public class ClassifierParser
{

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	private String classifier;

	private Date date;

	private String patchId;

	private String patchVersion;

	private String freeDescription;

	public ClassifierParser(String classifier) throws DataFormatException
	{
		setClassifier(classifier);
	}

	public void setClassifier(String classifier) throws DataFormatException
	{
		// The classifier is stored before validation. If parsing fails, the object holds the new
		// classifier alongside the previous parsed fields.
		this.classifier = classifier;
		// The limit of 5 keeps any further underscores inside the free description. For example,
		// six underscore-separated parts leave the last two, still joined, as the description. The
		// first part, the prefix, is not stored.
		String[] split = this.classifier.split("_", 5);
		if (split.length != 5)
			throw new DataFormatException("The classifier <" + classifier + "> cannot be parse.");

		try
		{
			// SimpleDateFormat is lenient by default, so out-of-range digits roll over instead of
			// raising ParseException.
			this.date = ClassifierParser.sdf.parse(split[1]);
		}
		catch (ParseException e)
		{
			throw new DataFormatException("Cannot parse date " + split[1] + " with pattern " + ClassifierParser.sdf.toPattern());
		}

		this.patchId = split[2];

		this.patchVersion = split[3];

		this.freeDescription = split[4];
	}

	public String getClassifier()
	{
		return this.classifier;
	}

	public Date getDate()
	{
		return this.date;
	}

	public String getPatchId()
	{
		return this.patchId;
	}

	public String getPatchVersion()
	{
		return this.patchVersion;
	}

	public String getFreeDescription()
	{
		return this.freeDescription;
	}

}
