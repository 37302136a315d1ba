/*
 * Rewrites single abstract sentences into shorter forms through a chain of regular-expression
 * steps, each of which can also be called alone. simplify runs six of them in a fixed order: outer
 * brackets, truncation notices, inline bracketed asides, introductory phrases, math notation and
 * trailing relative clauses. It then tidies punctuation and spacing. reSplit separately cuts one
 * sentence into several, and isSimplified compares a sentence before and after to tell whether
 * anything was removed. No step keeps state between calls, and main only prints sample sentences
 * passed through single steps.
 */
package alrifen.preprocessing;

/**
 * Some particular cases of simplified sents:
 * 
 * - delete brackets
 * - remove end of truncated abstracts
 * - remove reference to previous sentence ('This may ...')
 *
 */
public enum SentenceSimplifier {


	/**
	 * Sole constant; the enum has no fields, so every result depends only on the arguments passed.
	 */
	INSTANCE;
	
	
	
	/**
	 * Returns, if the sentence has been simplified.
	 */
	public boolean isSimplified(String original, String simplified)
	{
		// Any loss of characters counts as simplification, so the answer rests on length: 'A (b)
		// c.' against 'A c.' gives true, and a longer result always gives false.
		if (original.length() > simplified.length())
		{
			return true;
		}
		else if (original.length() == simplified.length())
		{
			// Equal lengths count as simplified when only the case changed; an unchanged sentence
			// is not simplified.
			return original.equalsIgnoreCase(simplified) && !original.equals(simplified);
		}
		else
		{
			return false;
		}
	}
	
	
	
	/**
	 * removeWhich runs before the final period is added, so a sentence that lacks closing
	 * punctuation keeps its trailing which-clause. A null sentence fails in the first step with a
	 * NullPointerException.
	 */
	public String simplify(String sentence)
	{
		sentence = removeSurroundingBrackets(sentence);
		sentence = removeTruncated(sentence);
		sentence = removeBracketedExpressions(sentence);
		sentence = removeIntroduction(sentence);
		sentence = simplifyMath(sentence);		
		sentence = removeWhich(sentence);
		
		// Non-empty text without closing punctuation gets a period; an empty result stays empty
		// rather than becoming '.'.
		if (!sentence.matches(".*[\\.\\!\\;\\:\\?]$") && sentence.length() > 0)
		{
			sentence += ".";
		}
		
		// Removals leave doubled spaces, so these are collapsed first. Then ';', ':', ',' or '.'
		// is pulled back onto the preceding word when a space follows, so 'cells , and' becomes
		// 'cells, and'.
		sentence = sentence.replaceAll("\\s\\s+", " ");
		sentence = sentence.replaceAll(" ([\\;\\:\\,\\.] )","$1");
		
		return sentence;
	}


	/**
	 * Splits a sentence at "; " or ": " when a longer clause follows.
	 */
	public String[] reSplit(String sentence)
	{
		// Without '; ' or ': ' there is nothing to split at, so a one-element array holding the
		// input is returned.
		if (sentence.indexOf("; ") == -1 && sentence.indexOf(": ") == -1)
		{
			return new String[] { sentence };
		}
		
		// A marker goes after the separator only when the text after it holds at least five words
		// of two or more letters or hyphens, each followed by a space; the separator stays at the
		// end of the first piece. The trailing '.*' takes the rest of the line, so only the
		// leftmost qualifying separator is marked: '...PstI; our estimate of the null-allele
		// frequency...' becomes '...PstI;' and 'Our estimate...'.
		sentence = sentence.replaceAll("([\\;\\:])\\s(.*([A-Za-z\\-]{2,} ){5,}.*)", "$1###SPLIT###$2");
		
		String[] split = sentence.split("###SPLIT###");
		
		if (split.length > 1)
		{
			// Each piece after the first starts a new sentence and gets an upper-case first
			// character; these pieces are never empty because the pattern needs words after the
			// separator.
			for (int s = 1; s < split.length; s++)
			{
				split[s] = split[s].substring(0,1).toUpperCase() + split[s].substring(1);
			}
		}
		
		return split;
	}

	
	
	
	/**
	 * Compacts p values, "+/-", powers of ten and dose units.
	 */
	public String simplifyMath(String sentence)
	{
	
		// Words become symbols first so the compaction below can see them: 'p less than 0.001'
		// turns into 'p< 0.001' and then into 'p<0.001'.
		if (sentence.indexOf("less than") >= 0)
		{
			sentence = sentence.replaceAll("([Pp]) less than", "$1<");
		}
		
		if (sentence.indexOf("greater than") >= 0)
		{
			sentence = sentence.replaceAll("([Pp]) greater than", "$1>");
		}
		
		// The substring tests only gate the regex. The regex has no word boundary, so a word
		// ending in 'p' before '<', '>' or '=' and a number is joined as well.
		if (sentence.toLowerCase().indexOf("p <") >= 0 || sentence.toLowerCase().indexOf("p >") >= 0 || sentence.toLowerCase().indexOf("p =") >= 0 || 
			sentence.toLowerCase().indexOf("p< ") >= 0 || sentence.toLowerCase().indexOf("p> ") >= 0 || sentence.toLowerCase().indexOf("p= ") >= 0)
		{
			sentence = sentence.replaceAll("(?:([pP])\\s?([\\>\\<\\=]+)\\s?([\\d\\.]+))", "$1$2$3");
		}

		if (sentence.indexOf("+/-") >= 0)
		{
			// Spaces around '+/-' are dropped: '30.3 +/- 2.9' becomes '30.3+/-2.9'.
			sentence = sentence.replaceAll("\\s*\\+\\/\\-\\s*", "+/-");
		}
		
		if (sentence.indexOf(" 10") >= 0)
		{
			// 4.7 x 10 -> 4.7x10
			sentence = sentence.replaceAll("(\\d)\\s?([x\\*])\\s?10", "$1$210");
		}
		
		// 3 mg. -> 3mg.
		sentence = sentence.replaceAll("(\\d)\\s(mg|ng)(\\W)", "$1$2$3");
		
		// The unit step needs a non-word character after 'mg' or 'ng', so '80 mg of' becomes '80mg
		// of', while a unit at the very end of the string keeps its space.
		return sentence;
	}
	
	
	

	public String removeWhich(String sentence)
	{
		// Clauses opened by ', which', ', where' and similar words are dropped in two cases that
		// run in turn on the same string.
		if (sentence.matches(".*, (which|where|when|who|whom|whose|what|whenever).*"))
		{
			// ..., which xxx xxx xxx.
			if (sentence.matches(".*, (which|where|when|who|whom|whose|what|whenever)[^,]+"))
			{
				// Applies only when no comma follows the clause and the sentence ends in a period:
				// '...position 42, which lies within the NH2 terminus of the protein.' ends as
				// '...position 42.'. Without a final period the check passes but nothing is
				// replaced.
				sentence = sentence.replaceFirst(", (which|where|when|who|whom|whose|what|whenever)[^,]+\\.$", ".");
			}

			// ..., which xxx xxx xxx, ...
			if (sentence.matches(".*, (which|where|when|who|whom|whose|what|whenever)[^,]+\\, .+"))
			{
				// A clause closed by a comma is replaced by one space, so '(Kir6.2DeltaC26), which
				// expresses independently of SUR1, shows' becomes '(Kir6.2DeltaC26) shows'. Only
				// the first such clause goes, and here the keyword must be followed by a space.
				sentence = sentence.replaceFirst("\\, (which|where|when|who|whom|whose|what|whenever) [^,]+, "," ");
			}
		}

		return sentence;
	}

	
	
	public String removeBracketedExpressions(String sentence)
	{
		// A square-bracket aside is removed with its leading space only when it holds no inner
		// brackets and is followed by whitespace or the end of the text. An optional ',', ';', ':'
		// or '.' may come between, and that mark is kept. The second pass peels one level of
		// nesting: in '[Doe et al. [1991] DNA ...]' the first pass drops ' [1991]' and the second
		// drops the now flat outer bracket.
		if (sentence.indexOf(" [") >= 0)
		{
			sentence = sentence.replaceAll("\\s\\[[^\\[\\]]*\\]([\\,\\;\\:\\.]?(\\s|$))", "$1");
	
			if (sentence.indexOf(" [") >= 0)
				sentence = sentence.replaceAll("\\s\\[[^\\[\\]]*\\]([\\,\\;\\:\\.]?(\\s|$))", "$1");
		}

		// Parenthesised asides follow the same rule, but content starting with '+' or '-' stays.
		// '(n = 456) having' is cut, while '(+) P-450g', 'benzo(a)pyrene' and
		// '(8-cyclopentyl-1,3-dimethylxanthine),3,4' are kept.
		if (sentence.indexOf(" (") >= 0)
		{
			sentence = sentence.replaceAll("\\s\\([^\\+\\-][^\\(\\)]*\\)([\\,\\;\\:\\.]?(\\s|$))", "$1");
	
			if (sentence.indexOf(" (") >= 0)
				sentence = sentence.replaceAll("\\s\\([^\\+\\-][^\\(\\)]*\\)([\\,\\;\\:\\.]?(\\s|$))", "$1");
		}
		
		return sentence;
	}

	
	
	
	
	
	/**
	 * Removes introductory phrases that refer to previous sentences
	 * (e.g. "However", "These findings suggest that") and capitalizes the rest.
	 */
	public String removeIntroduction(String sentence)
	{
		// The input is kept so the method can tell afterwards whether a prefix was removed and the
		// first letter needs capitalising.
		String original = sentence;
			
		// Each pattern is tried once in this order, so prefixes can stack. 'Presently, we show
		// that the transcripts...' loses 'Presently, ' here and 'we show that ' on the next line,
		// leaving 'The transcripts...' after capitalisation.
		sentence = sentence.replaceFirst("^(However|Here|Overall|Likewise|Furthermore|Thus|Rather|Again|Therefore|Moreover|Also|Nevertheless|[A-Z][a-z]+ly|First|Second|Third|Fourth|By contrast|More recently|In general|In contrast|In addition|In summary|In conclusion|In general|As expected|Not surprisingly|Most interestingly|Consistent with this|With all of these|With all of this|On the other hand|On the basis of these studies|As a result of these findings|It was therefore concluded that)\\,?\\s"					, "");
		// Up to five lower-case words before a reporting verb and 'that' are dropped, with an
		// optional capital letter at the start: 'These findings suggest that despite...' becomes
		// 'Despite...'. The 'It ... likely' branch covers 'It therefore seems likely that'.
		sentence = sentence.replaceFirst("^([A-Z]?([a-z]+ ){1,5}(show|indicat|suggest|conclud|demonstrat|reveal|emphasiz|emphasis|assum|found|propos|postulat)(e|s|es|ed|d|ing)?|It( [a-z]{2,}){1,3} likely) that "				, "");		
		// A subject of at most three words keeps its place while ', however,' is removed: 'This,
		// however, was' becomes 'This was'.
		sentence = sentence.replaceFirst("^([A-Z][a-z]+( [a-z]+){0,2}), however, "		, "$1 ");
		
		sentence = sentence.replaceFirst("^(In this (manuscript|study|paper|article)\\,? we )"		, "We ");
		sentence = sentence.replaceFirst("^(In order to )"		, "To ");
		
		if (!original.equals(sentence))
		{
			// A result of one character or none is upper-cased whole, since substring(0,1) would
			// throw on an empty string.
			if (sentence.length() > 1)
				sentence = sentence.substring(0,1).toUpperCase() + sentence.substring(1);
			else
				sentence = sentence.toUpperCase();			
		}
		

		return sentence;
	}
	
	
	
	
	/**
	 * Returns the sentence without surrounding parentheses or brackets.
	 */
	public String removeSurroundingBrackets(String sentence)
	{
		// A leading '[' and a trailing ']' are both dropped and the method returns at once,
		// without looking at any brackets inside.
		if (sentence.startsWith("[") && sentence.endsWith("]"))
		{
			return sentence.substring(1, sentence.length() - 1);
		}
		
		// "(The...."
		if (sentence.startsWith("(") && sentence.matches("\\([^\\)]*"))
		{
			// A lone opening parenthesis is removed only when the sentence has no ')' at all, so
			// '(The x.' becomes 'The x.'.
			sentence = sentence.substring(1);
		}
		
		// ".... the)"
		if (sentence.endsWith(")") && sentence.matches("[^\\(]*\\)"))
		{
			// A trailing ')' is removed only when no '(' appears anywhere, so an aside that closes
			// the sentence, such as '... (p=0.01)', stays.
			sentence = sentence.substring(0, sentence.length() - 1);
		}
		
		return sentence;
	}
	
	
	
	/**
	 * Returns part of the abstract without the "(ABSTRACT TRUNCATED...)" part.
	 */
	public String removeTruncated(String sentence)
	{
		// Anti-rat-P-450p antibodies failed to block formation of theophylline metabolism, but did inhibit erythromycin N-demethylase.(ABSTRACT TRUNCATED AT 250 WORDS)
		if (sentence.indexOf("(ABSTRACT") >= 0)
		{
			// Only the first '(ABSTRACT TRUNCATED ...)' notice is removed, together with one
			// period directly after it; other text starting with '(ABSTRACT' passes through
			// unchanged.
			sentence = sentence.replaceFirst("\\(ABSTRACT TRUNCATED[^\\)]*\\)\\.?", "");
		}
		
		return sentence;
	}
	
	
	

	/**
	 * 
	 * TEST
	 * 
	 */
	public static void main(String[] args)
	{
		// Each sample group is printed under a heading after passing through one step only, so the
		// output shows that step on its own.
		System.out.println("[]:");

		String[] testCases = {
			"[At the high dose of OA, catalase activity was decreased by 20%]",
			"(The x."
		};
		
		for (String test : testCases)
		{
			test = INSTANCE.removeSurroundingBrackets(test);
			System.out.println(test);
		}
		
		
		System.out.println("\nTRUNCATE:");
			
		testCases = new String[]
		{
			"Anti-rat-P-450p antibodies failed to block formation of theophylline metabolism, but did inhibit erythromycin N-demethylase.(ABSTRACT TRUNCATED AT 250 WORDS)"
		};
		
		for (String test : testCases)
		{
			test = INSTANCE.removeTruncated(test);
			System.out.println(test);
		}
		
		
		System.out.println("\nINTRO:");
		
		testCases = new String[]
		{
			"This work suggests that modulation of ALDH activity may an important determinant of the effectiveness of certain chemotherapeutic agents.",
			"This work indicates that P-450 3A4 contributes significantly to human liver microsomal alfentanil oxidation, whereas P-450 2D6 does not contribute.",
			"These findings suggest that despite the increase in P-glycoprotein, an active extrusion pump was not operational in these cells.",
			"From these results we concluded that the introduction of the 18-methyl in norethisterone (levonorgestel) increases both the binding to the progesterone and androgen receptors.",

			"This, however, was not statistically significant.",
			"Significant differences, however, were observed between mouse and human C4BP.",
			
			"It therefore seems likely that the formation of the prothrombinase complex involves a direct interaction between Vh and factor Xa and between Vh and prothrombin.",
			
			"Presently, we show that the transcripts are the products of a single gene and differ in the use of the polyadenylation signal."
		};
		
		for (String test : testCases)
		{
			test = INSTANCE.removeIntroduction(test);
			System.out.println(test);
		}
		
		System.out.println("\nBRACKETS:");
		
		testCases = new String[]
		{
			"When comparing those patients (n = 456) having maintained consistently a dose of 10 mg pravastatin per day from week 0 to week 12 with patients (n = 113) who received 20 mg/day from week 4 to 12 similar efficacy was observed in both groups (reduction of total-c: 24.5% vs. 22.2%, n.s., reduction of LDL-c: 33.0% vs. 30.0%, n.s.).",
		  "This difference was first of all due to a lower rate of sudden cardiac death in the timolol group (7.7%) compared to the placebo group (13.9%) (p=0.0001) when including events in the so-called \"per protocol period\".",
		  "Metabolism of benzo(a)pyrene to 3-hydroxybenzo(a)pyrene and benzo(a)pyrene-7,8- and -9,10-diols showed up to 136% higher rates in fresh liver microsomes from female donors.",
		  "CPT (8-cyclopentyl-1,3-dimethylxanthine),3,4-dehydro-CPX,3-F-CPX,3-1-CPX, and KW-3902 (8-noradamantyl-1,3-dipropylxanthine).",
		  "Urinary excretion of the major urinary metabolite of thromboxane A2 (2,3-dinor-thromboxane B2) was equally suppressed by both dosages of aspirin [no significant difference between high dose (-83.2%) and low dose (-67.4%)].",
		  "Two specific oligonucleotide probes for (+) P-450g and (-) P-450g containing three base differences between the (+g) and (-g) sequences hybridized differentially to mRNA from the (+g) and (-g) phenotypes.",
		  "Two recently published human COMT cDNA sequences differed in the position of S-COMT amino acid 108, the residue being either Val-108 [Doe et al. [1991] DNA Cell. Biol. 10, 181-189] or Met-108 [Roe et al. [1991] Proc. Natl. Acad. Sci. U.S.A. 88, 1416-1420].",
		  "Testosterone, an allosteric inhibitor of ethanol oxidation specific for gamma-subunit-containing human liver ADH isozymes [Poe, G., Moe, K. H., Loe, D. S., & Zoe, B. L. [1986] Proc. Natl. Acad. Sci. U.S.A. 83, 2836-2840], also noncompetitively inhibits gamma-subunit-catalyzed sterol oxidation."

		};
		
		for (String test : testCases)
		{
			test = INSTANCE.removeBracketedExpressions(test);
			System.out.println(test);
		}
		
		System.out.println("\nMATH:");
		
		testCases = new String[]
		{
			"The correlation coefficient for the analysis was 0.65, with P < 0.001.",
			"Concerning the frequency of \"severe\" arrhythmia, there was no statistical difference between the two treatment groups on D7 (p = 0.53), but differences in favour of amiodarone became increasingly important during the study (p = 0.08 on D21; p = 0.07 on D90; p = 0.04 on D180).",
			"Patients had a low number of ventricular beta-adrenergic receptors compared with healthy control subjects (30.3 +/- 2.9 vs. 97.4 +/- 8.7 fmol/mg protein, p less than 0.001), but long-term treatment with metoprolol caused a moderate up-regulation (from 30.3 +/- 2.9 to 49.0 +/- 7.1 fmol/mg protein, p less than 0.05), which may facilitate a more normal response to sympathetic stimulation.",
			"Total and high affinity degradation of 125I-LDL increased from 27 +/- 3.3 and 12.1 +/- 1.6 ng/4 x 10[6] cells/4 hours on the diet only to 69.7 +/- 7.2 and 32.9 +/- 3.6 ng/4 x 10[6] cells/4 hours, respectively, (mean +/- SEM) in mononuclear cells isolated from patients on 80 mg of lovastatin daily (p less than 0.005)."
		};
		
		for (String test : testCases)
		{
			test = INSTANCE.simplifyMath(test);
			System.out.println(test);
		}
		
		
		
		System.out.println("\nWHICH:");
		
		testCases = new String[]
		{
			"We show that the cysteine residue involved in channel inhibition by pCMPS resides on the Kir6.2 subunit and is located at position 42, which lies within the NH2 terminus of the protein.",
			"A truncated isoform of Kir6.2 (Kir6.2DeltaC26), which expresses independently of SUR1, shows intrinsic ATP sensitivity, suggesting that this subunit is primarily responsible for mediating ATP inhibition.",
			"The intensity of treatment in children with acute lymphoblastic leukaemia has conventionally been based on risk group stratification, which reflected the patient's age and white cell count at diagnosis, as well as the immunophenotype and presence of certain high risk chromosomal aberrations."
		};
		
		for (String test : testCases)
		{
			test = INSTANCE.removeWhich(test);
			System.out.println(test);
		}
		

		System.out.println("\nRESPLIT:");
		
		testCases = new String[]
		{
		     "The null-allele frequency for D2S44 in blacks is derived similarly, again being based on analyses of DNA cut with HaeIII and PstI; our estimate of the null-allele frequency for this locus is 1.5%.",
		     "On the other hand, some people with normal bilirubin glucuronidation may have a deficiency in the glucuronidation of acetaminophen; these people are not easily recognized."
		};
		
		for (String test : testCases)
		{
			// Pieces from one input print on separate lines, with nothing marking where the next
			// input begins.
			String[] split = INSTANCE.reSplit(test);
			
			for (String s : split)
			{
				System.out.println(s);
			}
		}
	}
}
