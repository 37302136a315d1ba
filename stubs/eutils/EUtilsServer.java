/*
 * Stand-in for NCBI's E-utilities (esearch, elink, efetch), which cannot be reached here. It
 * serves, over HTTP on this machine, the citations of a PubMed XML file (one element a line) and
 * the genes of an NCBI gene_info file, both read when it starts:
 *   esearch.fcgi?db=pubmed|gene&term=..&retstart=..&retmax=..  ids whose text holds the terms
 *     (case-insensitive; AND, OR, parentheses; words side by side are joined by AND);
 *     a citation's text is its title, abstract and MeSH headings, a gene's its symbol, synonyms
 *     and description
 *   elink.fcgi?db=pubmed&cmd=neighbor&linkname=pubmed_pubmed&id=a,b  the other citations that
 *     share MeSH headings with the given ones, most shared first
 *   efetch.fcgi?db=pubmed&id=a,b  the stored citations asked for, as a PubmedArticleSet
 * Start: EUtilsServer PORT [PUBMED_XML] [GENE_INFO], by default stubs/pubmed.xml and
 * stubs/gene_info; the E-utilities base address is then http://127.0.0.1:PORT/entrez/eutils/
 */
package eutils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EUtilsServer {
	/** Per database, each id with the lower-cased text that a search looks in. */
	final Map<String, Map<String, String>> texts = new HashMap<String, Map<String, String>>();
	/** Each citation's PubmedArticle element, as it stands in the file. */
	final Map<String, String> articles = new LinkedHashMap<String, String>();
	final Map<String, Set<String>> meshHeadings = new HashMap<String, Set<String>>();

	public EUtilsServer(File pubmedXml, File geneInfo) throws Exception {
		texts.put("pubmed", new LinkedHashMap<String, String>());
		texts.put("gene", new LinkedHashMap<String, String>());
		String xml = new String(Files.readAllBytes(pubmedXml.toPath()), StandardCharsets.UTF_8);
		Matcher article = Pattern.compile("<PubmedArticle>.*?</PubmedArticle>\n?", Pattern.DOTALL).matcher(xml);
		while (article.find()) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(article.group().getBytes(StandardCharsets.UTF_8)));
			Element citation = (Element) doc.getElementsByTagName("MedlineCitation").item(0);
			String pmid = ((Element) citation.getElementsByTagName("PMID").item(0)).getTextContent().trim();
			Set<String> mesh = new LinkedHashSet<String>(texts(doc, "DescriptorName"));
			articles.put(pmid, article.group());
			meshHeadings.put(pmid, mesh);
			texts.get("pubmed").put(pmid, (texts(doc, "ArticleTitle") + " " + texts(doc, "AbstractText") + " " + mesh).toLowerCase());
		}
		for (String line : Files.readAllLines(geneInfo.toPath())) {
			String[] fields = line.split("\t");
			if (!line.startsWith("#") && fields.length > 8) {
				texts.get("gene").put(fields[1], (fields[2] + " " + fields[4].replace('|', ' ') + " " + fields[8]).toLowerCase());
			}
		}
	}

	static List<String> texts(Document doc, String tag) {
		List<String> values = new ArrayList<String>();
		NodeList nodes = doc.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			values.add(nodes.item(i).getTextContent().trim());
		}
		return values;
	}

	public List<String> search(String db, String term) {
		List<String> ids = new ArrayList<String>();
		List<String> tokens = new ArrayList<String>();
		Matcher token = Pattern.compile("\\(|\\)|\"[^\"]*\"|[^\\s()\"]+").matcher(term);
		while (token.find()) {
			tokens.add(token.group().replace("\"", "").toLowerCase());
		}
		for (Map.Entry<String, String> entry : texts.get(db).entrySet()) {
			int[] pos = { 0 };
			if (matchesOr(tokens, pos, entry.getValue()) && pos[0] == tokens.size()) {
				ids.add(entry.getKey());
			}
		}
		return ids;
	}

	boolean matchesOr(List<String> tokens, int[] pos, String text) {
		boolean found = matchesAnd(tokens, pos, text);
		while (pos[0] < tokens.size() && tokens.get(pos[0]).equals("or")) {
			pos[0]++;
			found |= matchesAnd(tokens, pos, text);
		}
		return found;
	}

	boolean matchesAnd(List<String> tokens, int[] pos, String text) {
		boolean found = matchesTerm(tokens, pos, text);
		while (pos[0] < tokens.size() && !tokens.get(pos[0]).equals("or") && !tokens.get(pos[0]).equals(")")) {
			// The boolean words match in any case, and not is searched as a plain word, whereas
			// PubMed takes AND, OR and NOT only in capitals and applies NOT.
			if (tokens.get(pos[0]).equals("and")) {
				pos[0]++;
			}
			found &= matchesTerm(tokens, pos, text);
		}
		return found;
	}

	boolean matchesTerm(List<String> tokens, int[] pos, String text) {
		if (pos[0] >= tokens.size()) {
			return false;
		}
		String token = tokens.get(pos[0]++);
		if (!token.equals("(")) {
			// A term hits wherever it occurs inside the lower-cased text, so gene also hits genes,
			// whereas PubMed matches indexed terms.
			return text.contains(token);
		}
		boolean found = matchesOr(tokens, pos, text);
		if (pos[0] < tokens.size() && tokens.get(pos[0]).equals(")")) {
			pos[0]++;
		}
		return found;
	}

	/** The citations that share MeSH headings with the given ones, most shared first. */
	public List<String> neighbors(List<String> pmids) {
		Set<String> mesh = new LinkedHashSet<String>();
		for (String pmid : pmids) {
			mesh.addAll(meshHeadings.getOrDefault(pmid, new LinkedHashSet<String>()));
		}
		Map<String, Integer> shared = new LinkedHashMap<String, Integer>();
		for (String other : articles.keySet()) {
			Set<String> common = new LinkedHashSet<String>(meshHeadings.get(other));
			common.retainAll(mesh);
			if (!pmids.contains(other) && !common.isEmpty()) {
				shared.put(other, common.size());
			}
		}
		List<String> ids = new ArrayList<String>(shared.keySet());
		// The ranking counts shared headings only, and ties keep file order because List.sort is
		// stable; NCBI's pubmed_pubmed links are instead ranked by a word-weighted similarity
		// score.
		ids.sort((a, b) -> shared.get(b) - shared.get(a));
		return ids;
	}

	String answer(String command, Map<String, String> params) {
		String db = params.getOrDefault("db", "pubmed");
		List<String> ids = params.containsKey("id") ? Arrays.asList(params.get("id").split(",")) : new ArrayList<String>();
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (command.equals("esearch.fcgi") && texts.containsKey(db)) {
			List<String> hits = search(db, params.getOrDefault("term", ""));
			int start = Math.min(Integer.parseInt(params.getOrDefault("retstart", "0")), hits.size());
			int end = Math.min(start + Integer.parseInt(params.getOrDefault("retmax", "20")), hits.size());
			// Unlike NCBI's eSearchResult, no QueryTranslation or TranslationSet elements are
			// written.
			out.append("<eSearchResult>\n<Count>" + hits.size() + "</Count>\n<RetMax>" + (end - start) + "</RetMax>\n<RetStart>" + start
					+ "</RetStart>\n<IdList>\n");
			for (String id : hits.subList(start, end)) {
				out.append("<Id>" + id + "</Id>\n");
			}
			return out.append("</IdList>\n</eSearchResult>\n").toString();
		} else if (command.equals("elink.fcgi") && db.equals("pubmed")) {
			out.append("<eLinkResult>\n<LinkSet>\n<DbFrom>pubmed</DbFrom>\n<IdList>\n");
			for (String id : ids) {
				out.append("<Id>" + id + "</Id>\n");
			}
			out.append("</IdList>\n<LinkSetDb>\n<DbTo>pubmed</DbTo>\n<LinkName>pubmed_pubmed</LinkName>\n");
			for (String id : neighbors(ids)) {
				out.append("<Link>\n<Id>" + id + "</Id>\n</Link>\n");
			}
			return out.append("</LinkSetDb>\n</LinkSet>\n</eLinkResult>\n").toString();
		} else if (command.equals("efetch.fcgi") && db.equals("pubmed")) {
			out.append("<PubmedArticleSet>\n");
			for (String id : ids) {
				out.append(articles.getOrDefault(id.trim(), ""));
			}
			return out.append("</PubmedArticleSet>\n").toString();
		}
		return null;
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String answer;
		try {
			answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
		} catch (NumberFormatException e) {
			answer = null;
		}
		byte[] body = (answer == null ? "Bad request: " + exchange.getRequestURI() + "\n" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Serves on the loopback port given, or on a free one for port 0. */
	public HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		EUtilsServer eutils = new EUtilsServer(new File(args.length > 1 ? args[1] : "stubs/pubmed.xml"),
				new File(args.length > 2 ? args[2] : "stubs/gene_info"));
		HttpServer server = eutils.start(Integer.parseInt(args[0]));
		System.out.println("E-utilities stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/entrez/eutils/");
	}
}
