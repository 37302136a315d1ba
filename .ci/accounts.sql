-- Accounts named as in the code, for a local MariaDB server.
CREATE USER IF NOT EXISTS 'DB_USER'@'%' IDENTIFIED BY 'DB_PASSWORD';
GRANT ALL ON medline.* TO 'DB_USER'@'%';
GRANT ALL ON medline2010.* TO 'DB_USER'@'%';
GRANT ALL ON entrez_gene.* TO 'DB_USER'@'%';
CREATE USER IF NOT EXISTS 'dbuser'@'%' IDENTIFIED BY 'YOUR_DB_PASSWORD';
GRANT ALL ON GO2GO.* TO 'dbuser'@'%';
-- root keeps its socket login and also takes the password that the EntrezGene URL carries
ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('PASSWORD');
